/*
 * Dismisses the dialog and then finishes ExternalTicketDownloadActivity on a button click, without
 * broadcasting a result.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadFinishListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadFinishListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
