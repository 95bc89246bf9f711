/*
 * Redraws the manage fragment's list rows; CursorResultHandler posts it to the UI thread.
 */
package unnamed;

class NotifyDataRunnable2 implements Runnable {

    final CursorResultHandler handler;

    NotifyDataRunnable2(CursorResultHandler cursorResultHandler) {
        this.handler = cursorResultHandler;
    }

    @Override
    public void run() {
        // The adapter is checked again because the runnable executes later than it was posted.
        if (this.handler.fragment.adapter != null) {
            this.handler.fragment.adapter.notifyDataSetChanged();
        }
    }
}
