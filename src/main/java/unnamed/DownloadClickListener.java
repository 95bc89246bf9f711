/*
 * Marks the item at its fixed position as downloading, starts its download, then notifies the
 * adapter so the row rebinds with its loading state and an unclickable status area.
 */
package unnamed;

import android.view.View;

class DownloadClickListener implements View.OnClickListener
{
	final ItemListAdapter	adapter;
	final int	position;

	DownloadClickListener(ItemListAdapter adapter, int position)
	{
		 this.adapter = adapter;
		 this.position = position;
	}

	@Override
	public void onClick(View v)
	{
		adapter.items.get(position).setStatus(DownloadStatus.DOWNLOADING);
		adapter.downloader.startDownload(adapter.items.get(position));
		adapter.notifyDataSetChanged();
	}

}
