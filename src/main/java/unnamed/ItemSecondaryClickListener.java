/*
 * Forwards a click to stampListener.onItemClicked, the same call ItemDetailClickListener makes,
 * with the holder's position at click time. No listener means no action.
 */
package unnamed;

import android.view.View;

class ItemSecondaryClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;
	final ListItemHolder item;

	ItemSecondaryClickListener(TicketListAdapter adapter, ListItemHolder item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.stampListener != null)
			adapter.stampListener.onItemClicked(view, item.position);
	}
}
