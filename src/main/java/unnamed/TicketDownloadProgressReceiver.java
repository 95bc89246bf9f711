/*
 * Forwards download-progress broadcasts for the ticket requested from
 * ExternalTicketDownloadActivity to the activity's main handler, with the progress as the message
 * code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadProgressReceiver extends BroadcastReceiver {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadProgressReceiver(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String id = intent.getStringExtra("CID");
        // The action, the "CID" extra and the activity's ticket id must all be non-null. The
        // action must also be "ACTION_DOWNLOAD_UPDATE" and the two ids must match.
        if (action != null && id != null && ExternalTicketDownloadActivity.getTicketIdParam(this.activity) != null && "ACTION_DOWNLOAD_UPDATE".equals(action) && id.equals(ExternalTicketDownloadActivity.getTicketIdParam(this.activity))) {
            // A missing progress extra reads as 0.
            int progress = intent.getIntExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", 0);
            ExternalTicketDownloadActivity.getMainHandler(this.activity).sendEmptyMessage(progress);
        }
    }
}
