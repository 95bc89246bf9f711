/*
 * Reacts to ticket-loader messages for ExternalTicketDetailViewActivity. 101 stops the loader,
 * broadcasts 100 and reloads the ticket from the database. 102 only stops the loader. 103 stops it
 * and maps arg1 onto the activity's callback or, for 1005, onto an error display chosen by the
 * ApiResult tag. 100 is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailMessageHandler extends Handler {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailMessageHandler(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalTicketDetailViewActivity", "WHAT_TICKET_TOTAL_COUNT");
                return;
            // The first 101 ends loading here; unlike TicketDownloadMessageHandler, arg1 is not
            // added to a running total.
            case 101:
                LogUtil2.verbose("ExternalTicketDetailViewActivity", "WHAT_TICKET_INSERT_COMPLETE");
                ExternalTicketDetailViewActivity.getTicketLoader(this.activity).stop();
                this.activity.sendResultBroadcast(100);
                this.activity.loadTicketFromDb();
                return;
            case 102:
                ExternalTicketDetailViewActivity.getTicketLoader(this.activity).stop();
                return;
            case 103:
                ExternalTicketDetailViewActivity.getTicketLoader(this.activity).stop();
                // 1001 completes the callback, 1002 and 1003 report 400, and 1004 and 1006 report
                // 200. Any other arg1 except 1005 only stops the loader.
                if (msg.arg1 == 1001) {
                    ExternalTicketDetailViewActivity.getCallback(this.activity).onComplete();
                    return;
                }
                if (msg.arg1 == 1002) {
                    ExternalTicketDetailViewActivity.getCallback(this.activity).onResult(400);
                    return;
                }
                if (msg.arg1 == 1003) {
                    ExternalTicketDetailViewActivity.getCallback(this.activity).onResult(400);
                    return;
                }
                if (msg.arg1 == 1004) {
                    ExternalTicketDetailViewActivity.getCallback(this.activity).onResult(200);
                    return;
                }
                if (msg.arg1 == 1006) {
                    ExternalTicketDetailViewActivity.getCallback(this.activity).onResult(200);
                    return;
                }
                if (msg.arg1 == 1005) {
                    ApiResult response = (ApiResult) msg.obj;
                    LogUtil2.logApiResponse("ExternalTicketDetailViewActivity", response);
                    // A null tag or any tag other than "CIF1N1002" opens showErrorDialog; that
                    // exact tag goes to showApiError with false.
                    if (response.getTag() == null || !response.getTag().equals("CIF1N1002")) {
                        this.activity.showErrorDialog(response);
                        return;
                    } else {
                        this.activity.showApiError(response, false);
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
