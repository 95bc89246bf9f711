/*
 * Only dismisses the dialog; the activity keeps running and no result is broadcast.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadCancelListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadCancelListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
