/*
 * Watches ticket content, including its own changes, and only sets the activity's dataChanged
 * flag; it reloads nothing itself. Callbacks arrive on the looper of the thread that built it.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

public class TicketDataObserver extends ContentObserver
{
	final TicketDetailActivity activity;

	public TicketDataObserver(TicketDetailActivity activity)
	{
		super(new Handler());
		this.activity = activity;
	}

	@Override
	public boolean deliverSelfNotifications()
	{
		return true;
	}

	@Override
	public void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		activity.dataChanged = true;
	}
}
