/*
 * Click listener that dismisses the dialog fragment it was built with whenever the attached view
 * is clicked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class DismissDialogListener3 implements View.OnClickListener {
    final AddCardPaymentPaypalActivity activity;
    /**
     * Dialog closed on each click; the same fragment stays referenced, so repeated clicks dismiss
     * it again.
     */
    final CustomDialogFragment dialog;

    public DismissDialogListener3(AddCardPaymentPaypalActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
