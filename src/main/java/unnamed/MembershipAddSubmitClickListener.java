/*
 * Lets a submit through at most once per 500 ms: it sets the activity's shared pending flag before
 * submitTicket and clears it later through MembershipAddSubmitDelayRunnable.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddSubmitClickListener implements View.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddSubmitClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Taps at 0, 300 and 600 ms: the first submits, the second is ignored because the flag is
        // still set, the third submits again.
        if (!MembershipAddActivity.isRequestPending(activity)) {
            MembershipAddActivity.setRequestPending(activity, true);
            activity.submitTicket();

            // Clear the flag again shortly after, so repeated taps are ignored only briefly
            Handler delayedHandler = new Handler();
            delayedHandler.postDelayed(new MembershipAddSubmitDelayRunnable(this), 500L);
        }
    }
}
