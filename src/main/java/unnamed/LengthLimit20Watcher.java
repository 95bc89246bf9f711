/*
 * Text watcher tied to the field returned by getSecondEditText. Each change reruns the activity's
 * input validation and records whether the field is empty. Text longer than 20 characters is cut
 * back by one character.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class LengthLimit20Watcher implements TextWatcher {

    final MembershipAddActivity activity;

    public LengthLimit20Watcher(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        MembershipAddActivity.callValidateInput(activity);
        // The empty flag is set only when no text remains in the field.
        if (charSequence.length() == 0) {
            MembershipAddActivity.setMemberNumberPristine(activity, true);
        } else {
            MembershipAddActivity.setMemberNumberPristine(activity, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 20 && MembershipAddActivity.getSecondEditText(activity) != null) {
            // The character just before the cursor is the one removed. Example: 21 characters with
            // the cursor at 12 gives selection 11, so index 11 is deleted and 20 characters
            // remain.
            int selection = MembershipAddActivity.getSecondEditText(activity).getSelectionEnd() - 1;
            s = s.delete(selection, selection + 1);
            // Writing the text back moves the cursor, so it is reset to where the deleted
            // character stood.
            MembershipAddActivity.getSecondEditText(activity).setText(s);
            MembershipAddActivity.getSecondEditText(activity).setSelection(selection);
        }
    }
}
