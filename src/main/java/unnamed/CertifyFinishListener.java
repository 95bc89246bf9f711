/*
 * Dialog button listener that closes the dialog and then ends the certification activity, so the
 * user leaves that screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineCertifyActivity;

public class CertifyFinishListener implements DialogInterface.OnClickListener {
    final PaymentOnlineCertifyActivity activity;

    public CertifyFinishListener(PaymentOnlineCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Runs after dismiss so the dialog is closed before its host activity finishes.
        activity.finish();
    }
}
