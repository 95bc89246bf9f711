/*
 * Clears the static download-started flag, calls startDownload and then dismisses the dialog when
 * retry is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadRetryListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadRetryListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared first, so startDownload runs with it already false.
        ExternalTicketDownloadActivity.setDownloadStarted(false);
        this.activity.startDownload();
        dialog.dismiss();
    }
}
