/*
 * Receives TicketManageEngine progress for an ExternalTicketChecker and turns it into that
 * checker's final broadcast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class InsertTicketHandler extends Handler {
    final ExternalTicketChecker owner;

    InsertTicketHandler(ExternalTicketChecker owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalCheckTicket","WHAT_TICKET_TOTAL_COUNT");
                break;
            case 101:
                LogUtil2.verbose("ExternalCheckTicket","WHAT_TICKET_INSERT_COMPLETE");
                // arg1 is the number of tickets inserted in this step. Once the total reaches
                // pendingCount, a single queued ticket answers 100 directly, while several defer
                // to resolveTicketStatus, which still gives 200 if any id stayed 0 or 200.
                this.owner.insertedCount += msg.arg1;
                if (this.owner.pendingCount == this.owner.insertedCount) {
                    this.owner.helper.stop();
                    if (this.owner.pendingCount == 1) {
                        this.owner.sendResultBroadcast(100);
                        return;
                    }
                    this.owner.resolveTicketStatus();
                    return;
                }
                return;
            // Stops the engine without sending any broadcast.
            case 102:
                this.owner.helper.stop();
                return;
            case 103:
                this.owner.helper.stop();
                // Error kinds in arg1 map to codes: 1002 and 1003 give 400, 1004 and 1006 give
                // 200, 1005 gives 300 unless the tag is CIF1N1002. 1001 and unlisted values send
                // nothing, as onComplete is empty.
                if (msg.arg1 == 1001) {
                    this.owner.onComplete();
                    return;
                } else if (msg.arg1 == 1002) {
                    this.owner.onResult(400);
                    return;
                } else if (msg.arg1 == 1003) {
                    this.owner.onResult(400);
                    return;
                } else if (msg.arg1 == 1004) {
                    this.owner.onResult(200);
                    return;
                } else if (msg.arg1 == 1006) {
                    this.owner.onResult(200);
                    return;
                } else if (msg.arg1 == 1005) {
                    ApiResult result = (ApiResult) msg.obj;
                    LogUtil2.logApiResponse("ExternalCheckTicket", result);
                    if (result.getTag() != null && result.getTag().equals("CIF1N1002")) {
                        return;
                    } else {
                        this.owner.onResult(300);
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
