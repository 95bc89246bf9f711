/*
 * Dialog button listener that only closes its dialog; the stored confirm activity is not used in
 * onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

public class ConfirmDismissListener2 implements DialogInterface.OnClickListener {
    final PaymentOnlineConfirmActivity activity;

    public ConfirmDismissListener2(PaymentOnlineConfirmActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
