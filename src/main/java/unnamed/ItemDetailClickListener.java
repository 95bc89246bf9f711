/*
 * Forwards a click to the adapter's stampListener as an item click at the holder's position, read
 * when clicked. Nothing happens without a listener.
 */
package unnamed;

import android.view.View;

class ItemDetailClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;
	final ListItemHolder item;

	ItemDetailClickListener(TicketListAdapter adapter, ListItemHolder item)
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
