/*
 * Unsubscribes the owning ActivityAwareTask from its activity's lifecycle listeners.
 */
package unnamed;

class CleanupRunnable implements Runnable {




	final ActivityAwareTask outer;

	CleanupRunnable(ActivityAwareTask outer) {

		this.outer = outer;
	}

	public void run() {

		this.outer.activity.removeListener(this.outer);
	}
}
