package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.provisioning.view.activity.ExternalQRCodeActivity;

/** OK of the download-completed dialog; closing it (CompleteDismissListener) ends the screen. */
public class CompleteOkListener implements DialogInterface.OnClickListener {
    final ExternalQRCodeActivity activity;

    public CompleteOkListener(ExternalQRCodeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
