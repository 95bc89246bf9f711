/*
 * Dialog button listener that only closes the dialog and leaves the certification activity
 * running; the held activity is not touched in onClick.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineCertifyActivity;

public class CertifyDismissListener implements DialogInterface.OnClickListener {
    final PaymentOnlineCertifyActivity activity;

    public CertifyDismissListener(PaymentOnlineCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
