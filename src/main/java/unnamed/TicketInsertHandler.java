/*
 * Receives TicketManageEngine's messages for the ticket id that handleResponse queued. It logs the
 * count message, reports the added id to ProviderInterfaceService when insertion completes, and on
 * message 103 logs the API result and closes the progress dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

class TicketInsertHandler extends Handler {
	final TicketExpandedFragment owner;
	final String ticketId;

	TicketInsertHandler(TicketExpandedFragment fragment, String ticketId2) {
		ticketId = ticketId2;
		owner = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 100: {
			LogUtil2.verbose("TicketExpandedFragment", "WHAT_TICKET_TOTAL_COUNT");
			break;
		}
		case 101: {
			LogUtil2.verbose("TicketExpandedFragment", "WHAT_TICKET_INSERT_COMPLETE");
			TicketManageEngine.getInstance().stop();
			ProviderInterfaceService.sendTicketAdded(ticketId);
			break;
		}
		case 103: {
			TicketManageEngine.getInstance().stop();
			LogUtil2.logApiResponse("TicketExpandedFragment", (ApiResult) msg.obj);
			owner.dismissProgressDialog();
			break;
		}
		default:
			break;
		}

		// The engine is stopped after every message, so it also stops for 100 and for unknown
		// codes.
		TicketManageEngine.getInstance().stop();
	}
}
