/*
 * Handles a dialog button on the ticket loading screen. Any button closes the dialog and then
 * finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketDialogOkListener implements DialogInterface.OnClickListener {
    final TicketLoadingActivity activity;

    public TicketDialogOkListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Same order as the cancel path: dismiss first, then finish.
        dialog.dismiss();
        this.activity.finish();
    }
}
