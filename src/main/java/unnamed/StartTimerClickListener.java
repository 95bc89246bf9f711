/*
 * Button listener that replaces the owner's countdown timer with a fresh one, starts it, and then
 * calls fetchPushRegId.
 */
package unnamed;

import android.content.DialogInterface;

class StartTimerClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;

    StartTimerClickListener(LoginState s) {
        owner = s;
    }

    public void onClick(DialogInterface dialog, int which) {
        owner.countDownTimer = owner.createCountDownTimer(6000L, 2000L);
        owner.countDownTimer.start();
        owner.fetchPushRegId();
    }
}
