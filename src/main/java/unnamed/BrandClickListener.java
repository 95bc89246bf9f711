/*
 * Forwards a click to the adapter's stampListener as an item-button click at the holder's
 * position, which is read at click time. Without a listener the click is ignored.
 */
package unnamed;

import android.view.View;

class BrandClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;
	final ListItemHolder item;

	BrandClickListener(TicketListAdapter adapter, ListItemHolder item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public void onClick(View view)
	{
		if (adapter.stampListener != null)
			adapter.stampListener.onItemButtonClicked(view, item.position);
	}
}
