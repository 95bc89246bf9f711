/*
 * Dismisses the dialog and finishes ExternalTicketDownloadActivity when the dialog is cancelled,
 * for example by Back or a touch outside it.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadCancelFinishListener implements DialogInterface.OnCancelListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadCancelFinishListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        this.activity.finish();
    }
}
