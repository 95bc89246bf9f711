/*
 * Background task that injects one synchronous Back key press and release through a fresh
 * Instrumentation instance.
 */
package unnamed;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeyRunnable2 implements Runnable {
    final BackKeyDismissListener listener;

    BackKeyRunnable2(BackKeyDismissListener listener) {
        super();
        this.listener = listener;
    }

    @Override
    public void run() {
        // Sends a Back key press.
        new Instrumentation().sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }
}
