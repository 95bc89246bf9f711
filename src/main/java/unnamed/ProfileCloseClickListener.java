/*
 * Finishes the profile activity on any click, with no result set; it behaves the same as
 * ProfileBackClickListener, so either listener ends the screen the same way.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipProfileActivity;

public class ProfileCloseClickListener implements View.OnClickListener {
    final McomMembershipProfileActivity activity;

    public ProfileCloseClickListener(McomMembershipProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
