/*
 * Handles API results for ExternalTicketDetailViewActivity. It hides the loading dialog, then
 * passes code 17 to verifyTicketOwnership. Any other code is logged and either sends the user to
 * login on tag "CIF1N1002" or broadcasts 300 and finishes.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailErrorHandler extends Handler {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailErrorHandler(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        ApiResult response = (ApiResult) msg.obj;
        // Without an ApiResult in obj nothing happens, so the loading dialog stays up.
        if (response != null) {
            this.activity.hideLoadingDialog();
            switch (msg.what) {
                case 17:
                    this.activity.verifyTicketOwnership(response);
                    return;
                default:
                    LogUtil2.logApiResponse("ExternalTicketDetailViewActivity", response);
                    // A null tag takes the same path as any other tag except "CIF1N1002".
                    if (response.getTag() == null || !response.getTag().equals("CIF1N1002")) {
                        this.activity.sendResultBroadcast(300);
                        this.activity.finish();
                        return;
                    }
                    LogUtil2.debug("ExternalTicketDetailViewActivity", "Service Time Out");
                    this.activity.gotoLogin();
                    return;
            }
        }
    }
}
