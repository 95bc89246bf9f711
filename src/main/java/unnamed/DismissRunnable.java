/*
 * Posted by DeleteConfirmClickListener one second after a delete confirmation; its run method has
 * an empty body.
 */
package unnamed;

class DismissRunnable implements Runnable {
    final DeleteConfirmClickListener listener;

    DismissRunnable(DeleteConfirmClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {

    }
}
