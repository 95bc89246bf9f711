/*
 * Refreshes the ticket list adapter on any content change, including its own, unless the adapter's
 * callback reports busy. With no callback it always refreshes. The Handler delivers callbacks on
 * the creating thread's looper.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class CursorContentObserver extends ContentObserver
{
	final TicketListAdapter adapter;

	public CursorContentObserver(TicketListAdapter adapter)
	{
		super(new Handler());
		this.adapter = adapter;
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

		if (adapter.callback == null || !adapter.callback.isBusy())
		{
			adapter.refresh();
		}
	}
}
