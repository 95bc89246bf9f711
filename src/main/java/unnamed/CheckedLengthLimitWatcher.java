/*
 * Text watcher tied to the field returned by getValue2EditText. Each change reruns the activity's
 * input validation and records whether the field is now empty. After each change, the text is cut
 * back to the activity's maximum input length unless the first radio button is checked.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class CheckedLengthLimitWatcher implements TextWatcher {

    final MembershipAddActivity activity;

    public CheckedLengthLimitWatcher(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int after) {
        MembershipAddActivity.callValidateInput(activity);
        if (start + after == MembershipAddActivity.getMaxInputLength(activity)) {
        }
        // The empty flag is set only when no text remains in the field.
        if (charSequence.length() == 0) {
            MembershipAddActivity.setCardNumberPristine(activity, true);
        } else {
            MembershipAddActivity.setCardNumberPristine(activity, false);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The length limit applies only while the first radio button is not checked
        if ((MembershipAddActivity.getFirstRadioButton(activity) == null || !MembershipAddActivity.getFirstRadioButton(activity).isChecked()) && s.length() > MembershipAddActivity.getMaxInputLength(activity) && MembershipAddActivity.getValue2EditText(activity) != null) {
            // The character just before the cursor is the one removed. Example: with a limit of 16
            // and 17 characters, a cursor at 17 gives selection 16, so index 16 is deleted and 16
            // characters remain.
            int selection = MembershipAddActivity.getValue2EditText(activity).getSelectionEnd() - 1;
            // A cursor at 0 leaves nothing before it to delete, so the text is cut to its first
            // max-length characters and the cursor is placed at the end.
            if (selection < 0) {
                MembershipAddActivity.getValue2EditText(activity).setText(s.subSequence(0, MembershipAddActivity.getMaxInputLength(activity)));
                MembershipAddActivity.getValue2EditText(activity).setSelection(MembershipAddActivity.getMaxInputLength(activity));
                return;
            }
            s = s.delete(selection, selection + 1);
            // Writing the text back moves the cursor, so it is put back where the removed
            // character stood.
            MembershipAddActivity.getValue2EditText(activity).setText(s);
            MembershipAddActivity.getValue2EditText(activity).setSelection(selection);
        }
    }
}
