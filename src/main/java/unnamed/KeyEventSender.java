/*
 * Runnable that injects a back key press and release through Instrumentation, queued by
 * DismissKeyListener after a dialog is dismissed.
 */
package unnamed;

import android.app.Instrumentation;
import android.view.KeyEvent;

class KeyEventSender implements Runnable {
    final DismissKeyListener listener;

    KeyEventSender(DismissKeyListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        // sendKeyDownUpSync blocks until both events are handled and throws if called on the main
        // thread.
        Instrumentation instrumentation = new Instrumentation();
        // simulates a press of the back key
        instrumentation.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }
}
