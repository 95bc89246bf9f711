/*
 * Sets the ticket loading screen's progress dialog to values posted by DownloadProgressReceiver.
 * The value is carried in each message's what code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketProgressHandler extends Handler {
    final TicketLoadingActivity activity;

    public TicketProgressHandler(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Messages that arrive when no progress dialog exists are dropped.
        if (TicketLoadingActivity.getProgressDialog(this.activity) != null) {
            // The what code is used directly as the progress value, for example a broadcast
            // progress of 40 becomes dialog progress 40.
            TicketLoadingActivity.getProgressDialog(this.activity).setProgress(message.what);
        }

    }
}
