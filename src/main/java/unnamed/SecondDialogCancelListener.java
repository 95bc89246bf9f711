package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

/** Back on the ticket sync's progress dialog cancels the sync. */
public class SecondDialogCancelListener implements DialogInterface.OnCancelListener {
    final TicketSyncActivity activity;

    public SecondDialogCancelListener(TicketSyncActivity activity) {
        this.activity = activity;
    }

    public void onCancel(DialogInterface dialog) {
        TicketSyncActivity.setSecondDialog(activity, null);
        TicketSyncActivity.finishSync(activity, Activity.RESULT_CANCELED);
    }
}
