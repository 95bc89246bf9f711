/*
 * Holds one bank-card row's child views. CardListAdapter fills it at inflation and reads it back
 * from the row's tag, and any field may be null.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class CardViewHolder
{
	public FrameLayout		container;
	public CachedImageView	thumbnail;
	public ImageView		iconFrame;
	public ImageView		fallbackIcon;
	public TextView			title;
	public RelativeLayout	normalLayer;
	public RelativeLayout	selectedLayer;
	public View				footer;
}
