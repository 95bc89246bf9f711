/*
 * Delayed task from CursorLoadHandler that ends the loading state 500 ms after a non-empty ticket
 * list is installed.
 */
package unnamed;

class DelayedRefreshRunnable implements Runnable {
    final CursorLoadHandler owner;

    DelayedRefreshRunnable(CursorLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.activity.hideLoadingDialog();
        this.owner.activity.onNavigationResume();
    }
}
