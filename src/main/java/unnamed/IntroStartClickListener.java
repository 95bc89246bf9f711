/*
 * Handles the intro start button. A flag on the activity is set here and cleared by IntroStartTask
 * about 350 ms later, so repeated taps in that window are ignored. When the LoginState state is
 * not -1 and the activity's account check passes, a Back listener is installed and progress is
 * dismissed. Then either a LoginState login starts, with resultListener as its callback, or, with
 * no account, sign-in is marked pending and started. With state -1, sign-in starts only if the
 * account check passes.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroStartClickListener implements View.OnClickListener {
    final IntroActivity activity;

    public IntroStartClickListener(IntroActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        // While the update-required flag is true, taps do nothing; this is the only guard against
        // double starts.
        if (!IntroActivity.getUpdateRequired(this.activity)) {
            IntroActivity.setUpdateRequired(this.activity, true);
            // The flag is always cleared by the task, whichever branch below runs or returns
            // early.
            new IntroStartTask(this).execute(new Object[0]);
            LogUtil2.debug(IntroActivity.getLogTag(this.activity), "onclick intro button : ");
            if (LoginState.getState() != -1) {
                if (IntroActivity.checkSamsungAccount(this.activity)) {
                    this.activity.setWaitKeyListener(new IntroStartBackKeyListener(this));
                    this.activity.dismissProgress();
                    if (IntroActivity.getAccountHelper(this.activity).hasAccount()) {
                        LoginState.getInstance(this.activity).startLogin(19, null, 11);
                        LoginState.getInstance(this.activity).setViewCallback(this.activity.resultListener);
                        return;
                    }
                    // This pending flag is later read by IntroNavigator's onComplete and onCancel
                    // to choose their route.
                    IntroActivity.setPendingSignIn(this.activity, true);
                    IntroActivity.getAccountHelper(this.activity).startSignIn();
                }
            } else if (IntroActivity.checkSamsungAccount(this.activity)) {
                IntroActivity.getAccountHelper(this.activity).startSignIn();
            }
        }
    }
}
