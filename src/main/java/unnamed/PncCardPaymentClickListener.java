package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

public class PncCardPaymentClickListener implements DialogInterface.OnClickListener {
    final PncCardActivity activity;

    public PncCardPaymentClickListener(PncCardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (!ApiManager.getInstance()
                .launchDeletePayment((Activity) PncCardActivity.getContext(this.activity), PncCardActivity.getSelectedCard(this.activity).getWalletId(), null, null, null, null, PncCardActivity.getWalletKey(this.activity), PncCardActivity.getDeletePaymentTypeCode(this.activity), null)) {
            PncCardActivity.showRetryDialog(this.activity, PncCardActivity.getSelectedCard(this.activity).getCompanyDownloadURL());
        }
    }
}
