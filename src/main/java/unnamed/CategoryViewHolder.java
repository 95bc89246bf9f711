/*
 * Keeps the three child views of one category row so getView can rebind the row without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class CategoryViewHolder {
	TextView title;
	CachedImageView image;
	ImageView placeholderIcon;
}
