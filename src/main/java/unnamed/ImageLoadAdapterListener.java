/*
 * Runs when a promotion page thumbnail finishes loading: if the load failed it sets the generic
 * card background, and if it succeeded it leaves the loaded image in place.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;

class ImageLoadAdapterListener implements ImageCallback2
{
    final HomePaymentPagerAdapter adapter;

    ImageLoadAdapterListener(HomePaymentPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onImageResult(CachedImageView imageView, boolean success) {
        if (!success) {
            if (this.adapter.items != null) {
                imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
            } else {
                imageView.setImageResource(R.drawable.sw_cardbg_image_morecard_p);
            }
        }

    }
}
