/*
 * Clears the static download-started flag, broadcasts 300, shows the stored ApiResult again
 * through showApiError with true, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadErrorRetryListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;
    /**
     * The result captured at construction, shown again on each click.
     */
    final ApiResult error;

    public TicketDownloadErrorRetryListener(ExternalTicketDownloadActivity activity, ApiResult error) {
        this.activity = activity;
        this.error = error;
    }

    public void onClick(DialogInterface dialog, int which) {
        ExternalTicketDownloadActivity.setDownloadStarted(false);
        this.activity.sendResultBroadcast(300);
        this.activity.showApiError(this.error, true);
        dialog.dismiss();
    }
}
