/*
 * Posted 500 ms after a submit, it clears the activity's request-pending flag through the
 * listener's activity, which re-enables submit and back taps.
 */
package unnamed;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

class MembershipAddSubmitDelayRunnable implements Runnable {
    final MembershipAddSubmitClickListener listener;

    MembershipAddSubmitDelayRunnable(MembershipAddSubmitClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        MembershipAddActivity.setRequestPending(listener.activity, false);
    }
}
