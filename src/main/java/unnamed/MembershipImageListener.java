/*
 * Callback for an image load tracked against the shared coupon holder list on the membership
 * download screen; success and failure both advance the activity's image loading.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.DownloadCPGmembershipActivity;

public class MembershipImageListener implements ImageCallback2 {

	final DownloadCPGmembershipActivity activity;

	public MembershipImageListener(DownloadCPGmembershipActivity activity){
		this.activity=activity;
	}

	@Override
	public void onImageResult(CachedImageView view, boolean success) {

		// When the activity's image index is the holder's last coupon, e.g. 2 of 3, the all-loaded
		// step runs before the per-image step.
		if (DownloadCPGmembershipActivity.getImageIndex(activity) == CouponListHolder.getInstance().getCoupons()
				.size() - 1) {
			DownloadCPGmembershipActivity.onAllImagesLoaded(activity);
		}

		DownloadCPGmembershipActivity.onImageLoaded(activity);

	}


}
