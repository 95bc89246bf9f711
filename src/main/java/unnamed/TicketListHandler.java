package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The server's ticket list for the ticket sync: a "0" result is compared with the local tickets
 * (which queues the sync work); anything else ends the sync as failed (1000).
 */
public class TicketListHandler extends Handler {
    final TicketSyncActivity activity;

    public TicketListHandler(TicketSyncActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 17 && msg.obj instanceof ApiResult
                && ((ApiResult) msg.obj).getPayload() instanceof JSONObject) {
            JSONObject response = (JSONObject) ((ApiResult) msg.obj).getPayload();
            if ("0".equals(response.optString("resultCode"))) {
                HashMap<String, String> serverTickets = TicketSyncActivity.parseServerTickets(activity, response);
                HashMap<String, LocalTicket> localTickets = TicketSyncActivity.loadLocalTickets(activity);
                TicketSyncActivity.compareTickets(activity, serverTickets, localTickets);
                return;
            }
        }
        if (msg.obj instanceof ApiResult) {
            LogUtil2.logApiResponse("TicketSyncActivity", (ApiResult) msg.obj);
        }
        TicketSyncActivity.finishSync(activity, 1000);
    }
}
