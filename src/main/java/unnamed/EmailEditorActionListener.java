/*
 * Handles the keyboard action key in the text field: on the done action it stores the typed text,
 * closes the dialog, starts the user-mapping request, and reports the event as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class EmailEditorActionListener implements TextView.OnEditorActionListener {
    final AddCardPaymentPaypalActivity activity;
    final EditText editText;
    final CustomDialogFragment dialog;

    public EmailEditorActionListener(AddCardPaymentPaypalActivity activity, EditText editText, CustomDialogFragment dialog) {
        this.activity = activity;
        this.editText = editText;
        this.dialog = dialog;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean result = false;
        // 6 is the IME "done" action
        if (actionId == 6) {
            // The text is saved before the dialog closes and before the request starts, so the
            // request can read the new value.
            AddCardPaymentPaypalActivity.setPhoneNumber(this.editText.getText().toString());
            this.dialog.dismiss();
            this.activity.requestUserMapping();
            result = true;
        }
        // Any other action returns false, so the framework applies its default handling, such as
        // moving focus or inserting a newline.
        return result;
    }
}
