/*
 * Sets the progress on ExternalTicketDetailViewActivity's dialog, taking the value from msg.what
 * rather than from arg1 or obj.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailProgressHandler extends Handler {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailProgressHandler(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        // Messages that arrive while no progress dialog exists are dropped.
        if (ExternalTicketDetailViewActivity.getProgressDialog(this.activity) != null) {
            ExternalTicketDetailViewActivity.getProgressDialog(this.activity).setProgress(msg.what);
        }
    }
}
