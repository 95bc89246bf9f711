/*
 * Click listener that keeps a MembershipAddActivity reference but does nothing on click, so clicks
 * on its view have no effect.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class EmptyClickListener implements View.OnClickListener {

    final MembershipAddActivity activity;

    public EmptyClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
    }
}
