/*
 * Clears the static requested flag, restarts the ticket load and then dismisses the dialog when
 * retry is clicked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailRetryListener implements DialogInterface.OnClickListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailRetryListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The flag is cleared first, so startTicketLoad runs with it already false.
        ExternalTicketDetailViewActivity.setRequested(false);
        this.activity.startTicketLoad();
        dialog.dismiss();
    }
}
