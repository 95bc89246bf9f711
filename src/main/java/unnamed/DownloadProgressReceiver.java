/*
 * Forwards download progress broadcasts to the ticket loading screen. Only broadcasts that name
 * the screen's own CID and the update action are passed on. Their progress value goes to the
 * screen's progress handler, which sets the dialog's progress.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class DownloadProgressReceiver extends BroadcastReceiver {
    final TicketLoadingActivity activity;

    public DownloadProgressReceiver(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String cid = intent.getStringExtra("CID");
        // A broadcast missing either the action or the CID is ignored.
        if (action != null && cid != null) {
            if (cid.equals(TicketLoadingActivity.getCid(this.activity)) && "ACTION_DOWNLOAD_UPDATE".equals(action)) {
                // A missing extra counts as 0 progress.
                int progress = intent.getIntExtra("EXTRA_DOWNLOAD_UPDATE_PROGRESS", 0);
                // The progress travels as the message's what code, which TicketProgressHandler
                // reads back as the dialog value.
                TicketLoadingActivity.getProgressHandler(this.activity).sendEmptyMessage(progress);
            }
        }

    }
}
