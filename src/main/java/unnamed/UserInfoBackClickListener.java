/*
 * Handles the user-info back control: in profile-edit mode it finishes with RESULT_CANCELED and a
 * BACK_KEY_PRESS extra, otherwise it asks the activity to show its cancel dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoBackClickListener implements View.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoBackClickListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (McomMembershipUserInfoActivity.getProfileEditFlag(activity)) {
            Intent data = new Intent();
            // Marks the cancelled result as coming from this back action.
            data.putExtra("BACK_KEY_PRESS", true);
            activity.setResult(Activity.RESULT_CANCELED, data);
            activity.finish();
        } else {
            McomMembershipUserInfoActivity.triggerCancelDialog(activity);
        }
    }
}
