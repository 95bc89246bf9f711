/*
 * Reacts to ticket task messages on the ticket loading screen. Code 100 is only logged. Code 101
 * stops the task, reports the updated tickets, resets the input fields and shows a toast. Code 103
 * stops the task and then branches on arg1: it starts the auth flow, finishes with 400 or 200, or
 * for 1005 shows an API error. Any other code is ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketLoadingHandler extends Handler {

    final TicketLoadingActivity activity;

    public TicketLoadingHandler(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 100:
                LogUtil2.verbose("TicketLoadingActivity", "WHAT_TICKET_TOTAL_COUNT");
                break;
            case 101:
                LogUtil2.verbose("TicketLoadingActivity", "WHAT_TICKET_INSERT_COMPLETE");
                // Stopping the task comes first in both handled outcomes, so it does not keep
                // running after this result.
                TicketLoadingActivity.getTicketTask(this.activity).stop();
                TicketLoadingActivity.notifyTicketsUpdated(this.activity);
                this.activity.initInputFields();
                ToastHelper.showToast(this.activity.getApplicationContext(), R.string.new_ticket_has_been_added, Toast.LENGTH_SHORT);
                break;
            case 103:
                TicketLoadingActivity.getTicketTask(this.activity).stop();
                // arg1 1001 starts the auth flow. 1002 and 1003 finish with 400, and 1004 and 1006
                // finish with 200. Any other value only leaves the task stopped.
                if (message.arg1 == 1001) {
                    this.activity.startAuthFlow();
                } else if (message.arg1 == 1002) {
                    this.activity.finishWithError(400);
                } else if (message.arg1 == 1003) {
                    this.activity.finishWithError(400);
                } else if (message.arg1 == 1004) {
                    this.activity.finishWithError(200);
                } else if (message.arg1 == 1006) {
                    this.activity.finishWithError(200);
                } else if (message.arg1 == 1005) {
                    // For 1005, message.obj must be an ApiResult. The error is shown only when its
                    // tag equals "CIF1N1002"; any other result is only logged.
                    ApiResult result = (ApiResult) message.obj;
                    LogUtil2.logApiResponse("TicketLoadingActivity", result);
                    if (result.getTag() != null && result.getTag().equals("CIF1N1002")) {
                        this.activity.showApiError(result, false);
                    }
                }
                break;
        }
    }
}
