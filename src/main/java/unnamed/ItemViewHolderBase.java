/*
 * Plain holder for an item's icon, title, two layouts, and primary and secondary views, with no
 * behaviour.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ItemViewHolderBase
{
	public ImageView iconView;
	public TextView titleText;

	public RelativeLayout firstLayout;
	public RelativeLayout secondLayout;

	public View primaryView;
	public View secondaryView;
}
