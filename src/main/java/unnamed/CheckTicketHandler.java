/*
 * Handles the ticket-list response on the checker's looper thread. A null result is ignored and
 * what 17 goes to handleTicketList. Any other response is logged, then opens the login helper for
 * tag CIF1N1002 or broadcasts 300.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class CheckTicketHandler extends Handler {
    final ExternalTicketChecker owner;

    CheckTicketHandler(ExternalTicketChecker owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult apiResult = (ApiResult) msg.obj;
        if (apiResult != null) {
            switch (msg.what) {
                case 17:
                    this.owner.handleTicketList(apiResult);
                    return;
                default:
                    LogUtil2.logApiResponse("ExternalCheckTicket", apiResult);
                    if (apiResult.getTag() != null && apiResult.getTag().equals("CIF1N1002")) {
                        LogUtil2.debug("ExternalCheckTicket", "Service Time Out");
                        this.owner.startLoginActivity();
                        return;
                    } else {
                        this.owner.sendResultBroadcast(300);
                        return;
                    }
            }
        }
    }
}
