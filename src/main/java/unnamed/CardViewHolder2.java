/*
 * Keeps a card row's label and icon views so WalletCardAdapter.getView finds them only once per
 * inflated row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder2 {
    TextView label;
    ImageView icon;
}
