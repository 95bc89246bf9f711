package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

/** OK of the multi-payment screen's "no item" notice: the screen closes. */
public class DialogConfirmListener implements DialogInterface.OnClickListener {
    final MultiPaymentActivity activity;

    public DialogConfirmListener(MultiPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
