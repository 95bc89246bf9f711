/*
 * Dialog button handler that only dismisses the dialog it was clicked in, whatever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

public class TicketDetailDismissClickListener implements DialogInterface.OnClickListener
{
	final TicketDetailActivity activity;

	public TicketDetailDismissClickListener(TicketDetailActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int which)
	{
		dialogInterface.dismiss();
	}
}
