/*
 * Animation listener for the coupon-adding screen whose only callback with a body is the end of an
 * animation, where it reads from the activity's first and second flippers.
 */
package unnamed;

import android.view.animation.Animation;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.AddManufactureCouponActivity;

public class AddCouponFlipperListener implements Animation.AnimationListener {

	final AddManufactureCouponActivity activity;

	public AddCouponFlipperListener(AddManufactureCouponActivity activity){
		this.activity=activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {

	}

	@Override
	public void onAnimationEnd(Animation animation) {

		// Either flipper may be null, so each is checked on its own and a missing first flipper
		// does not stop the second from being read.
		if (AddManufactureCouponActivity.getFirstFlipper(activity) != null) {
			AddManufactureCouponActivity.getFirstFlipper(activity).getChildCount();
			AddManufactureCouponActivity.getFirstFlipper(activity).getDisplayedChild();
		}

		if (AddManufactureCouponActivity.getSecondFlipper(activity) != null) {
			AddManufactureCouponActivity.getSecondFlipper(activity).getChildCount();
			AddManufactureCouponActivity.getSecondFlipper(activity).getDisplayedChild();
		}

	}
}
