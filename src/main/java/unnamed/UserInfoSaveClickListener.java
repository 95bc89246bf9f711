/*
 * Click handler that hands the form to the activity's static submitForm; the clicked view isn't
 * checked, so any view using this listener submits.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoSaveClickListener implements View.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoSaveClickListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        McomMembershipUserInfoActivity.submitForm(activity);
    }
}
