/*
 * Click handler that finishes the profile activity at once, with no result set and no
 * confirmation, whatever view was clicked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipProfileActivity;

public class ProfileBackClickListener implements View.OnClickListener {
    final McomMembershipProfileActivity activity;

    public ProfileBackClickListener(McomMembershipProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
