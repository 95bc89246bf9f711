/*
 * Handles a dialog button on the ticket loading screen by finishing the activity. Unlike the OK
 * listener, it does not dismiss the dialog first.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketFinishListener implements DialogInterface.OnClickListener {
    final TicketLoadingActivity activity;

    public TicketFinishListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored.
        this.activity.finish();
    }
}
