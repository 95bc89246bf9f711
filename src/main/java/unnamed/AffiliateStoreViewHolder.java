/*
 * Holds one store row's child views; it is stored as the row's tag so reused rows skip lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class AffiliateStoreViewHolder {
    TextView nameView;
    CachedImageView logoView;
    ImageView placeholderView;
}
