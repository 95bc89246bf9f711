/*
 * Main-looper handler that InitCallbackImpl posts to once initialization succeeds, so
 * EchossManager.start runs on the main thread.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InitHandler extends Handler {
    final InitCallbackImpl initCallback;

    InitHandler(InitCallbackImpl initCallback, Looper looper) {
        super(looper);
        this.initCallback = initCallback;
    }

    @Override
    public void handleMessage(Message msg) {
        EchossManager.start();
    }
}
