/*
 * When the dialog is dismissed, copies the text field's current content into the activity's static
 * phone-number setter and then asks the activity to request user mapping.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class EmailDismissListener implements DialogInterface.OnDismissListener {
    final AddCardPaymentPaypalActivity activity;
    final EditText editText;

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Read at dismiss time, so the stored value is whatever the field holds then, an empty
        // string if nothing was typed.
        AddCardPaymentPaypalActivity.setPhoneNumber(this.editText.getText().toString());
        this.activity.requestUserMapping();
    }

    public EmailDismissListener(AddCardPaymentPaypalActivity activity, EditText editText) {
        this.activity = activity;
        this.editText = editText;
    }
}
