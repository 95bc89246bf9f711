/*
 * Routes API results for ExternalCheckTicketLoginHelperActivity. Code 17 hands the result to
 * triggerHandleResponse. Any other code logs it and then either retries login for the tag
 * "CIF1N1002" or finishes the activity with 300.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalCheckTicketLoginHelperActivity;

public class CheckTicketLoginResultHandler extends Handler {
    final ExternalCheckTicketLoginHelperActivity activity;

    public CheckTicketLoginResultHandler(ExternalCheckTicketLoginHelperActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        ApiResult response = (ApiResult) msg.obj;
        // A message whose obj holds no ApiResult is dropped without any action.
        if (response != null) {
            switch (msg.what) {
                case 17:
                    ExternalCheckTicketLoginHelperActivity.triggerHandleResponse(this.activity, response);
                    return;
                default:
                    LogUtil2.logApiResponse("ExternalCheckTicketLoginHelperActivity", response);
                    // A null tag is treated like any other tag, so only the exact "CIF1N1002"
                    // leads to triggerLogin.
                    if (response.getTag() == null || !response.getTag().equals("CIF1N1002")) {
                        ExternalCheckTicketLoginHelperActivity.triggerFinish(this.activity, 300);
                        return;
                    }
                    LogUtil2.debug("ExternalCheckTicketLoginHelperActivity", "Service Time Out");
                    ExternalCheckTicketLoginHelperActivity.triggerLogin(this.activity);
                    return;
            }
        }
    }
}
