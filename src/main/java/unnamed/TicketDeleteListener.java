/*
 * Confirms a ticket delete from a dialog. It shows the progress dialog, queues a server delete for
 * the current ticket id, and starts the engine with a TicketDeleteHandler that completes the
 * screen.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

public class TicketDeleteListener implements DialogInterface.OnClickListener
{
	final TicketDetailActivity activity;

	public TicketDeleteListener(TicketDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		activity.showProgressDialog();
		TicketManageEngine.getInstance().enqueueServerDelete(TicketDetailActivity.getTicket(activity).getTicketId());
		TicketManageEngine.getInstance().start(WalletApplication.getInstance(), new TicketDeleteHandler(this));
		// This notice goes out right away, before the handler receives any server result.
		ProviderInterfaceService.sendTicketsDeleted(new String[]
			{ TicketDetailActivity.getTicket(activity).getTicketId() });
	}
}
