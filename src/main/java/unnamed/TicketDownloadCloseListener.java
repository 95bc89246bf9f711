/*
 * Finishes ExternalTicketDownloadActivity on a dialog button click, without calling dismiss on the
 * dialog or broadcasting a result.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadCloseListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadCloseListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
