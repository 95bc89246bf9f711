/*
 * Reacts to each image load on the membership download screen by notifying the activity, and also
 * reports completion when the current second-image index is the last coupon's.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

public class DownloadCpgImageListener implements ImageCallback2 {
    final DownloadCPGmembershipActivity activity;

    public DownloadCpgImageListener(DownloadCPGmembershipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onImageResult(CachedImageView cachedImageView, boolean bImageUpdated) {
        // With 3 coupons the index must be 2; onAllImagesLoaded then runs before
        // onSecondImageLoaded.
        if (DownloadCPGmembershipActivity.getSecondImageIndex(activity) == CouponListHolder.getInstance().getCoupons().size() - 1) {
            DownloadCPGmembershipActivity.onAllImagesLoaded(activity);
        }

        DownloadCPGmembershipActivity.onSecondImageLoaded(activity);
    }
}
