/*
 * A long press starts selection mode and marks the pressed row selected, returning true to consume
 * the event. Views with no ListItemHolder return false, so the press falls through.
 */
package unnamed;

import android.view.View;

class ItemLongClickListener implements View.OnLongClickListener
{
	final TicketListAdapter adapter;

	ItemLongClickListener(TicketListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public boolean onLongClick(View view)
	{
		boolean handled = true;
		ListItemHolder dataHolder = adapter.getViewHolder(view);
		if (dataHolder == null)
		{
			handled = false;
		}
		else
		{
			adapter.setSelectionMode(true);
			adapter.setItemSelected(dataHolder.position, true);
		}

		return handled;
	}
}
