/*
 * Resets the intro activity's back-press counter to zero each time it is run; the caller decides
 * when it is posted.
 */
package unnamed;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroUpdateRunnable implements Runnable {
    final IntroActivity activity;

    public IntroUpdateRunnable(IntroActivity activity) {
        this.activity = activity;
    }

    public void run() {
        IntroActivity.setBackPressCount(this.activity, 0);
    }
}
