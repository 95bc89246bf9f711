package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

import org.json.JSONObject;

/**
 * Results of MembershipAddActivity's requests. The request code (ApiResult.getCode) is the
 * TicketAction ordinal the request was sent with. An issued or updated card is downloaded into
 * the local store (DOWNLOAD_TICKET), whose engine reports to TicketMessageHandler.
 */
public class ApiResponseHandler extends Handler {

    final MembershipAddActivity activity;

    public ApiResponseHandler(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult) msg.obj;
        if (result == null || activity.isFinishing()) {
            return;
        }
        TicketAction[] actions = TicketAction.values();
        TicketAction action = result.getCode() >= 0 && result.getCode() < actions.length
                ? actions[result.getCode()] : null;
        if (msg.what != 17) {
            activity.hideLoadingDialog();
            MembershipAddActivity.setRequestPending(activity, false);
            MembershipAddActivity.callShowErrorDialog(activity, " (" + result.getTag() + ")");
            return;
        }
        JSONObject json = result.getPayload() instanceof JSONObject ? (JSONObject) result.getPayload() : new JSONObject();
        if (action == TicketAction.REFRESH_TOKEN) {
            MembershipAddActivity.callSubmitTicket(activity);
        } else if (action == TicketAction.RETAILER_INFO) {
            MembershipAddActivity.setInfoMessage(activity, JsonUtils.getString(json, "description"));
            String logoUrl = JsonUtils.getString(json, "retailerImgUrl");
            if (logoUrl != null) {
                MembershipAddActivity.getLogoImage(activity).setImageUrl(logoUrl);
            }
            String cardUrl = JsonUtils.getString(json, "cardImgUrl");
            if (cardUrl != null) {
                MembershipAddActivity.getCardImage(activity).setImageUrl(cardUrl);
            }
        } else if (action == TicketAction.GPG_TICKET_ISSUE || action == TicketAction.TICKET_ISSUE
                || action == TicketAction.TICKET_UPDATE) {
            String ticketId = JsonUtils.getString(json, "ticketId");
            if (ticketId == null) {
                ticketId = MembershipAddActivity.getTicketId(activity);
            }
            MembershipAddActivity.callSendRequest(activity, TicketAction.DOWNLOAD_TICKET, ticketId);
        }
    }
}
