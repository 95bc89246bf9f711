/*
 * Handler for ticket engine messages sent to MembershipAddActivity. Message 101 refreshes the
 * widget, announces the ticket through ProviderInterfaceService and finishes the activity with the
 * MEMBERSHIP_CPG product type. Message 103 signals the UI handler and hides the loading dialog.
 * Every message, whether handled or not, then stops the TicketManageEngine singleton.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class TicketMessageHandler extends Handler {

    final MembershipAddActivity activity;

    public TicketMessageHandler(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("MembershipAddActivity", "WHAT_TICKET_TOTAL_COUNT");
                break;
            case 101:
                LogUtil2.verbose("MembershipAddActivity", "WHAT_TICKET_INSERT_COMPLETE");
                MembershipAddActivity.callSendWidgetUpdate(activity);
                // The ticket ID is read from the activity before it is finished on the next line.
                ProviderInterfaceService.sendTicketAdded(MembershipAddActivity.getTicketId(activity));
                MembershipAddActivity.callFinishWithResult(activity, ProductType.MEMBERSHIP_CPG.name());
                break;

            case 103:
                // Taken together, these tests reduce to arg1 == 1005, so only that value logs the
                // API result. Every 103 message still posts message 1 to the UI handler.
                if (msg.arg1 != 1001 && msg.arg1 != 1002 && msg.arg1 != 1003 && msg.arg1 != 1004
                        && msg.arg1 != 1006 && msg.arg1 == 1005) {
                    LogUtil2.logApiResponse("MembershipAddActivity", (ApiResult) msg.obj);
                }
                MembershipAddActivity.getUiHandler(activity).sendEmptyMessage(1);

                activity.hideLoadingDialog();
                break;
            default:
                break;
        }
        TicketManageEngine.getInstance().stop();
    }
}
