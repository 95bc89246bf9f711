/*
 * Opens the postcode search screen when the et_postcode view is clicked; clicks on any other view
 * id are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class UserInfoPostCodeClickListener implements View.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoPostCodeClickListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.et_postcode: {
                Intent postViewIntent = new Intent(activity, SearchPostCodeActivity.class);
                // CLEAR_TOP with SINGLE_TOP reuses an existing search screen in the task instead
                // of stacking a second one; its result comes back under request code 1001.
                postViewIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivityForResult(postViewIntent, 1001);
                break;
            }
        }
    }
}
