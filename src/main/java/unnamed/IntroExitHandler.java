/*
 * Ends the intro screen on any message it gets: releases the LoginState instance first, then
 * finishes the activity held by the exit listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class IntroExitHandler extends Handler {
    final IntroExitClickListener listener;

    IntroExitHandler(IntroExitClickListener introExitClickListener) {
        this.listener = introExitClickListener;
    }

    /**
     * msg.what and its payload are never read.
     */
    public void handleMessage(Message msg) {
        LoginState.releaseInstance();
        this.listener.activity.finish();
    }
}
