/*
 * Forwards a long press to the adapter's stampListener with the row's current position. It always
 * consumes the press, even when no listener is set.
 */
package unnamed;

import android.view.View;

class ItemLongPressListener implements View.OnLongClickListener
{
	final TicketListAdapter adapter;
	final ListItemHolder item;

	ItemLongPressListener(TicketListAdapter adapter, ListItemHolder item)
	{
		this.adapter = adapter;
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view)
	{
		if (adapter.stampListener != null)
			adapter.stampListener.onItemLongClicked(view, item.position);
		return true;
	}
}
