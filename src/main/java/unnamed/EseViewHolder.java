/*
 * Caches the views of one ESE list row. release passes each view to ViewRecycler, then nulls the
 * field, so later reads of the fields see null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class EseViewHolder
{
	LinearLayout	row				= null;
	RelativeLayout	contentLayer	= null;
	CachedImageView	thumbnail		= null;
	TextView		title			= null;
	TextView		statusText	 	= null;
	ImageView		indicator		= null;
	ImageView		statusIcon		= null;

	public void release()
	{
		ViewRecycler.recycle(row);
		ViewRecycler.recycle(contentLayer);
		ViewRecycler.recycle(thumbnail);
		ViewRecycler.recycle(title);
		ViewRecycler.recycle(statusText);
		ViewRecycler.recycle(indicator);
		ViewRecycler.recycle(statusIcon);

		// Nulled after recycling so the holder keeps no references to the row's views.
		row = null;
		contentLayer = null;
		thumbnail = null;
		title = null;
		statusText = null;
		indicator = null;
		statusIcon = null;
	}
}
