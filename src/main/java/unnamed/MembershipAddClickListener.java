/*
 * Hides the soft keyboard, then acts as a back press unless a submit is pending.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddClickListener implements View.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
        }
        // MembershipAddSubmitClickListener sets this flag for 500 ms after each submit; a tap in
        // that window only closes the keyboard and doesn't navigate back.
        if (!MembershipAddActivity.isRequestPending(activity)) {
            activity.onBackPressed();
        }
    }
}
