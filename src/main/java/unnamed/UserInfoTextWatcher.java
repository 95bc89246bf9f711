/*
 * Re-evaluates the user-info activity's submit state after every text edit; the before and
 * on-change callbacks are empty, so only the finished edit triggers a refresh.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoTextWatcher implements TextWatcher {
    final McomMembershipUserInfoActivity activity;

    public UserInfoTextWatcher(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs once per edit, after the Editable already holds the new text.
        McomMembershipUserInfoActivity.refreshSubmitState(activity);
    }
}
