/*
 * Sets ExternalTicketDownloadActivity's progress dialog to msg.what, which itself carries the
 * progress value.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadProgressHandler extends Handler {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadProgressHandler(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Without a progress dialog the message is ignored.
        if (ExternalTicketDownloadActivity.getProgressDialog(this.activity) != null) {
            ExternalTicketDownloadActivity.getProgressDialog(this.activity).setProgress(msg.what);
        }
    }
}
