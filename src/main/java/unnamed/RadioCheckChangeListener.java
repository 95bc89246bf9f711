/*
 * Radio group listener that puts MembershipAddActivity into edit mode when the first radio button
 * is checked and takes it out of edit mode when the text radio button is checked.
 */
package unnamed;

import android.widget.RadioGroup;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class RadioCheckChangeListener implements RadioGroup.OnCheckedChangeListener {

    final MembershipAddActivity activity;

    public RadioCheckChangeListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // Until both buttons exist, the change is ignored, because both IDs are needed to tell
        // which button was selected.
        if (MembershipAddActivity.getTextRadio(activity) != null && MembershipAddActivity.getFirstRadioButton(activity) != null) {
            if (checkedId == MembershipAddActivity.getFirstRadioButton(activity).getId()) {
                MembershipAddActivity.callEnterEditMode(activity);
            } else if (checkedId == MembershipAddActivity.getTextRadio(activity).getId()) {
                MembershipAddActivity.callExitEditMode(activity);
            } else {
                LogUtil2.info("MembershipAddActivity", "onCheckedChanged there are no ID");
            }
        }
    }
}
