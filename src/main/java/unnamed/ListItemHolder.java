/*
 * Holds the views of one ticket list row together with its data keys, and getViewHolder returns it
 * for a clicked view. Click listeners read position, ticketId and brandId when a click happens,
 * not when they are created, so these fields must describe the row currently shown. When
 * getViewHolder returns null, the listeners stop.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

public class ListItemHolder
{
	public int viewType;
	public ViewGroup containerA;
	public ViewGroup containerB;
	public ImageView imageA;
	public CustomFontTextView textA;
	public CustomFontTextView textB;

	public CachedImageView cachedImage;
	public CustomFontButton button;
	public ImageButton moreButton;

	public CustomFontTextView textC;
	public ImageView imageB;
	public CustomFontTextView textD;
	public ImageView imageC;

	public int position;

	public String ticketId;
	public String brandId;

	public ImageView imageG;

	public CheckBox checkBox;
	public CustomFontTextView textE;

	public View divider;
	public ViewGroup containerC;
	public ImageView imageD;
	public ImageView imageE;
	public CustomFontTextView textF;
	public CustomFontTextView textG;
	public ImageView imageF;
}
