package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** When the download-completed dialog closes, the screen checks the new ticket and finishes. */
public class CompleteDismissListener implements DialogInterface.OnDismissListener {
    final ExternalQRCodeActivity activity;

    public CompleteDismissListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onDismiss(DialogInterface dialog) {
        activity.checkTicketAndFinish();
    }
}
