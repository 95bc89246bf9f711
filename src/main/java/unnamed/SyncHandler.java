package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

/**
 * Drives the ticket sync: 100 announces how many tickets change (arg1) and starts the engine;
 * each stored (101) or deleted (102) ticket counts down, and the sync ends OK when all are done.
 * 103 ends it: nothing to sync (obj 1003) is OK, back (1004) cancels, an engine error fails (1000).
 */
public class SyncHandler extends Handler {
    final TicketSyncActivity activity;
    private int remaining = 0;

    public SyncHandler(TicketSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                remaining = msg.arg1;
                TicketSyncActivity.startSync(activity);
                return;
            case 101:
            case 102:
                remaining -= Math.max(msg.arg1, 1);
                if (remaining <= 0) {
                    TicketSyncActivity.finishSync(activity, Activity.RESULT_OK);
                }
                return;
            case 103:
                if (Integer.valueOf(1003).equals(msg.obj) || msg.arg1 == 1003) {
                    TicketSyncActivity.finishSync(activity, Activity.RESULT_OK);
                } else if (msg.arg1 == 1004) {
                    TicketSyncActivity.finishSync(activity, Activity.RESULT_CANCELED);
                } else {
                    TicketSyncActivity.finishSync(activity, 1000);
                }
                return;
            default:
                return;
        }
    }
}
