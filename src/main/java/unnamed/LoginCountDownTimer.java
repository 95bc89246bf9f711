package unnamed;

import android.os.CountDownTimer;

class LoginCountDownTimer extends CountDownTimer {
    final ActivityState host;

    LoginCountDownTimer(ActivityState activityState, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.host = activityState;
    }

    @Override
    public void onFinish() {
        // Exceptions from onTimeout are swallowed, so the timer ends silently in that case.
        try {
            AppLog.error(ActivityState.logTag, "CountDownTimer onFinish ");
            this.host.onTimeout();
        } catch (Exception e) {
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        AppLog.debug(ActivityState.logTag, "millisUntilFinished :" + millisUntilFinished);
    }
}
