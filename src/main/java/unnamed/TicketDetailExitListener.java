/*
 * Broadcasts result 500 and finishes ExternalTicketDetailViewActivity on a dialog button click,
 * the same outcome as TicketDetailBackKeyListener, without calling dismiss.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailExitListener implements DialogInterface.OnClickListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailExitListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.sendResultBroadcast(500);
        this.activity.finish();
    }
}
