/*
 * Runs when the image load for one card page finishes, holding the adapter, the page's holder and
 * its position. It marks the holder's progress bar as done, puts a bundled card background in
 * place when the load failed, and shows the caption for cards that isSpecialCard accepts.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class CardImageLoadListener3 implements ImageCallback2
{
    final HomePaymentPagerAdapter adapter;
    final PassCardViewHolder cachedCard;
    final int position;

    CardImageLoadListener3(HomePaymentPagerAdapter adapter, PassCardViewHolder passCardViewHolder, int i) {
        this.adapter = adapter;
        this.cachedCard = passCardViewHolder;
        this.position = i;
    }

    @Override
    public void onImageResult(CachedImageView imageView, boolean success) {
        // bindCardItem checks this tag when the holder is bound again, so the spinner stays hidden
        // for an image that already finished loading.
        this.cachedCard.getProgressBar().setTag("LoadComplete");
        this.cachedCard.getProgressBar().setVisibility(View.GONE);
        // The list is read when the callback fires, not when it was built, so the stored position
        // must still be in range of the current list.
        AppInfo item = this.adapter.items != null ? this.adapter.items.get(this.position).getModel() : null;
        if (!success) {
            if (this.adapter.items != null) {
                // On failure, icon path "11" gets the yellow-card background, and a null item or
                // any other icon path gets the generic card background.
                if (item == null || !"11".equals(item.getIconPath())) {
                    imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
                } else {
                    imageView.setImageResource(R.drawable.sw_cardbg_image_yelocard_p);
                }
            } else {
                imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
            }
        }
        // isSpecialCard returns false unless DeviceUtil.isPncDevice is true, so the caption stays
        // hidden on other devices.
        if ((item != null) && (this.adapter.isSpecialCard(item))) {
            this.cachedCard.getCaptionText().setVisibility(View.VISIBLE);
            this.cachedCard.getCaptionText().setText(item.getLabel());
        }
        this.cachedCard.getBadgeImage().setVisibility(View.GONE);
    }
}
