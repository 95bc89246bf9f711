/*
 * Count-down timer that logs each remaining-time tick and, when time runs out, asks LoginState to
 * show its login dialog.
 */
package unnamed;

import android.os.CountDownTimer;

class LoginCountDownTimer extends CountDownTimer {
    final LoginState host;

    LoginCountDownTimer(LoginState activityState, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = activityState;
    }

    @Override
    public void onFinish() {
        // Any exception from showing the dialog is caught and dropped, so the finish callback
        // never throws.
        try {
            LogUtil2.error(LoginState.logTag, "CountDownTimer onFinish ");
            this.host.showLoginDialog();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        LogUtil2.debug(LoginState.logTag, "millisUntilFinished :" + millisUntilFinished);
    }
}
