/*
 * Whenever the radio group's selection changes, asks the user-info activity to refresh its submit
 * state, just as UserInfoTextWatcher does after text edits.
 */
package unnamed;

import android.widget.RadioGroup;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoRadioChangeListener implements RadioGroup.OnCheckedChangeListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoRadioChangeListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId)  {
        McomMembershipUserInfoActivity.refreshSubmitState(activity);
    }
}
