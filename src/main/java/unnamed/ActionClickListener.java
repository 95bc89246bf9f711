/*
 * Click listener that forwards every click to MembershipAddActivity.callShowInfoDialog for the
 * activity it was built with.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class ActionClickListener implements View.OnClickListener {

    final MembershipAddActivity activity;

    public ActionClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        MembershipAddActivity.callShowInfoDialog(activity);
    }
}
