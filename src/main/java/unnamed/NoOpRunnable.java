/*
 * Empty task that DeleteConfirmListener posts with a one-second delay; run does nothing.
 */
package unnamed;

class NoOpRunnable implements Runnable {
    final DeleteConfirmListener owner;

    NoOpRunnable(DeleteConfirmListener listener) {
        this.owner = listener;
    }

    @Override
    public void run() {
    }
}
