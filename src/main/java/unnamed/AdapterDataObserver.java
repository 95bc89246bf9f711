/*
 * Passes change and invalidation events from an observed data set straight to the ticket list
 * adapter's own notify methods.
 */
package unnamed;

import android.database.DataSetObserver;

class AdapterDataObserver extends DataSetObserver
{
	final TicketListAdapter adapter;

	AdapterDataObserver(TicketListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onChanged()
	{
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onInvalidated()
	{
		adapter.notifyDataSetInvalidated();
	}
}
