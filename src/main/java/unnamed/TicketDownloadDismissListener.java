/*
 * Only dismisses the dialog on a button click, leaving ExternalTicketDownloadActivity open with no
 * result sent.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadDismissListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadDismissListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
