/*
 * Caches one payment row's child views so PaymentListAdapter can reuse them, and serves as the
 * load callback for that row's card image. paymentType is rewritten on each bind. A load that
 * finishes after the row is rebound therefore picks its fallback from the newer type.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.common.customview.CustomFontTextView;

class PaymentViewHolder implements ImageCallback2 {
    LinearLayout contentLayout = null;
    RelativeLayout badgeLayout = null;
    ImageView cardIcon = null;
    CachedImageView cardImage = null;
    TextView nameText = null;
    TextView statusText = null;
    TextView detailText = null;
    TextView subtitleText = null;
    ImageView arrowIcon = null;
    ImageView checkIcon = null;
    TextView actionText = null;
    TextView secondaryText = null;
    Button actionButton = null;
    RelativeLayout couponLayout = null;
    CustomFontTextView couponNameText = null;
    CustomFontTextView couponCountText = null;
    ImageButton couponButton = null;
    View dividerView = null;
    String paymentType = null;

    @Override
    public void onImageResult(final CachedImageView view, final boolean result) {

        // A successful load hides the arrow and check icons. A failed load sets the same fallback
        // getView uses when there is no URL: the no-card image for type "02", the default image
        // otherwise.
        if (result) {
            if (arrowIcon != null) {
                arrowIcon.setVisibility(View.GONE);
            }
            if (checkIcon != null) {
                checkIcon.setVisibility(View.GONE);
            }
        } else {
            if ("02".equals(paymentType)) {
                view.setImageResource(R.drawable.payment_list_card_no_card);
            } else {
                view.setImageResource(R.drawable.list_2depth_image_default);
            }
        }

    }
};
