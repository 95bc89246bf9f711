/*
 * Handles the cancelling of a dialog on the ticket loading screen. It closes the dialog and then
 * the whole screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketDialogCancelListener implements DialogInterface.OnCancelListener {
    final TicketLoadingActivity activity;

    public TicketDialogCancelListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // The dialog is dismissed before finishing, so it is gone before the activity ends.
        dialog.dismiss();
        this.activity.finish();
    }
}
