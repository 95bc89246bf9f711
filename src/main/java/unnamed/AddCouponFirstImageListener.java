/*
 * Callback for the first image view on the coupon-adding screen; it reports to the activity
 * whether or not loading succeeded.
 */
package unnamed;

import com.sec.android.wallet.v25.common.customview.CachedImageView;
import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponFirstImageListener implements ImageCallback2 {

	final AddManufactureCouponActivity activity;

	public AddCouponFirstImageListener(AddManufactureCouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onImageResult(CachedImageView view, boolean success) {

		// When the first view's index is the last coupon in the shared list, e.g. index 4 of 5
		// coupons, the all-loaded step runs before the per-image step.
		if (AddManufactureCouponActivity.getFirstImageIndex(activity) == CouponListHolder.getInstance()
				.getCoupons().size() - 1) {
			AddManufactureCouponActivity.onAllImagesLoaded(activity);
		}
		AddManufactureCouponActivity.onFirstImageLoaded(activity);
	}
}
