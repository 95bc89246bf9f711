/*
 * Dialog button listener that dismisses the dialog and then finishes the payment activity,
 * whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.widget.view.activity.WidgetPaymentPayActivity;

public class PaymentExitListener implements DialogInterface.OnClickListener {
    final WidgetPaymentPayActivity activity;

    public PaymentExitListener(WidgetPaymentPayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
