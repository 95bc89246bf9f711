/*
 * Dismisses the dialog and then finishes ExternalTicketDetailViewActivity when a dialog button is
 * clicked, sending no result broadcast.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailDismissListener implements DialogInterface.OnClickListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailDismissListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
