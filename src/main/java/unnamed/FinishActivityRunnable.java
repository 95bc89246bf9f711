/*
 * Posted by PaymentDeleteClickListener; when run, it finishes the activity held by that listener.
 */
package unnamed;

class FinishActivityRunnable implements Runnable {

	final PaymentDeleteClickListener owner;

	FinishActivityRunnable(final PaymentDeleteClickListener owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		this.owner.activity.finish();

	}

}
