/*
 * Builds an Instrumentation and sends one synchronous back key press, down then up, each time it
 * runs.
 */
package unnamed;

import android.app.Instrumentation;
import android.view.KeyEvent;

class BackKeyRunnable implements Runnable {
    final DialogDismissListener owner;

    BackKeyRunnable(DialogDismissListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        Instrumentation inst = new Instrumentation();
        inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
    }
}
