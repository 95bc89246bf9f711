/*
 * When clicked, reads the status text and description of the item at its fixed position and hands
 * them to the adapter's details listener as title and description.
 */
package unnamed;

import android.view.View;

class DetailsClickListener implements View.OnClickListener
{
	final ItemListAdapter	adapter;
	final int	position;

	DetailsClickListener(ItemListAdapter adapter, int position)
	{
		 this.adapter = adapter;
		 this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		String title = adapter.items.get(position).getStatusText();
		String description = adapter.items.get(position).getDescription();

		adapter.detailsListener.openDetails(title, description);
	}
}
