/*
 * Runnable that resets the sign-in activity's back-press count to 0 when it runs, for example when
 * posted with a delay.
 */
package unnamed;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class SignInTimeoutTask implements Runnable {
    final SignInActivity activity;

    public SignInTimeoutTask(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        SignInActivity.setBackPressCount(activity, 0);
    }
}
