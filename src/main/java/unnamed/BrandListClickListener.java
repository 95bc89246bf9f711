/*
 * Handles taps on brand rows. In selection mode a tap toggles the row's selection. Otherwise a row
 * with a brand id opens the brand list screen, passing the id plus the brand name and icon read
 * from the item cursor's title and icon columns.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.MainHomeBrandListActivity;

class BrandListClickListener implements View.OnClickListener
{
	final TicketListAdapter adapter;

	BrandListClickListener(TicketListAdapter adapter)
	{
		this.adapter = adapter;
	}

	@Override
	public void onClick(View view)
	{
		ListItemHolder dataHolder = adapter.getViewHolder(view);
		if (dataHolder != null)
		{
			Cursor dataCursor = (Cursor) adapter.getItem(dataHolder.position);
			// A null item ends the click with no action, even in selection mode.
			if (dataCursor != null)
			{
				if (adapter.selectionMode)
				{
					adapter.toggleSelection(dataHolder.position);
				}
				else if (TextUtils.isEmpty(dataHolder.brandId) == false && adapter.contextRef.get() != null)
				{
					Intent intent = new Intent(adapter.contextRef.get(), MainHomeBrandListActivity.class);
					intent.putExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_ID", dataHolder.brandId);
					intent.putExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_NAME", dataCursor.getString(adapter.brandTitleColumn));
					intent.putExtra("MAIN_HOME_BRAND_LIST_EXTRA_BRAND_ICON", dataCursor.getString(adapter.brandIconColumn));
					adapter.contextRef.get().startActivity(intent);
				}
			}
		}
	}
}
