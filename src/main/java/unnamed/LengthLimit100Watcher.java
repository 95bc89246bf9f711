/*
 * Text watcher tied to the field returned by getFirstEditText. Each change reruns the activity's
 * input validation and records whether the field is empty. Text longer than 100 characters is cut
 * back by one character.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class LengthLimit100Watcher implements TextWatcher {

    final MembershipAddActivity activity;

    public LengthLimit100Watcher(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        MembershipAddActivity.callValidateInput(activity);
        // Sets the empty flag only when no text remains in the field.
        if (charSequence.length() == 0) {
            MembershipAddActivity.setLabelPristine(activity, true);
        } else {
            MembershipAddActivity.setLabelPristine(activity, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 100 && MembershipAddActivity.getFirstEditText(activity) != null) {
            // The character just before the cursor is the one removed. Example: 101 characters
            // with the cursor at the end gives selection 100, deleting the last character.
            int selection = MembershipAddActivity.getFirstEditText(activity).getSelectionEnd() - 1;
            s = s.delete(selection, selection + 1);
            // Writing the text back moves the cursor, so it is reset to where the deleted
            // character stood.
            MembershipAddActivity.getFirstEditText(activity).setText(s);
            MembershipAddActivity.getFirstEditText(activity).setSelection(selection);
        }
    }
}
