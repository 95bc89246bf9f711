/*
 * When its row is clicked, hands the item at the position fixed at construction to the adapter's
 * selection listener.
 */
package unnamed;

import android.view.View;

class ItemClickListener implements View.OnClickListener
{
	final ItemListAdapter	adapter;
	final int	position;

	ItemClickListener(ItemListAdapter adapter, int position)
	{
		 this.adapter = adapter;
		 this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		adapter.selectionListener.onItemSelected(adapter.items.get(position));
	}
}
