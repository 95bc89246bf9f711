/*
 * Forwards download-progress broadcasts for the ticket shown in ExternalTicketDetailViewActivity
 * to the activity's main handler, passing the progress as the message code.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailDownloadReceiver extends BroadcastReceiver {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailDownloadReceiver(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String id = intent.getStringExtra("CID");
        // The action must be "ACTION_DOWNLOAD_UPDATE" and the "CID" extra must equal the
        // activity's ticket id; broadcasts for other tickets are ignored.
        if (action != null && id != null && id.equals(ExternalTicketDetailViewActivity.getTicketId(this.activity)) && "ACTION_DOWNLOAD_UPDATE".equals(action)) {
            // A missing progress extra reads as 0.
            int progress = intent.getIntExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", 0);
            ExternalTicketDetailViewActivity.getMainHandler(this.activity).sendEmptyMessage(progress);
        }
    }
}
