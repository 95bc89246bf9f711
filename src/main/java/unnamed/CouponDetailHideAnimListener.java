/*
 * Listener for the animation that hides the coupon detail panel. While it runs, both handles are
 * unclickable and only the top handle shows selected; when it ends or is cancelled, the panel
 * turns invisible, the handles become clickable and the activity's hiding flag is cleared.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.CpgOnlineCouponDetailActvity;

public class CouponDetailHideAnimListener implements Animator.AnimatorListener {

	final CpgOnlineCouponDetailActvity activity;

	public CouponDetailHideAnimListener(CpgOnlineCouponDetailActvity actvity){
		this.activity=actvity;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		activity.topHandle.setSelected(true);
		activity.topHandle.setClickable(false);
		activity.bottomHandle.setSelected(false);
		activity.bottomHandle.setClickable(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.detailPanel.setVisibility(View.INVISIBLE);
		activity.bottomHandle.setClickable(true);
		activity.topHandle.setClickable(true);
		activity.isHiding = false;
	}

	/**
	 * Cancel repeats the end steps, so an interrupted hide still leaves the handles usable and
	 * isHiding false.
	 */
	@Override
	public void onAnimationCancel(Animator animation) {
		activity.detailPanel.setVisibility(View.INVISIBLE);
		activity.bottomHandle.setClickable(true);
		activity.topHandle.setClickable(true);
		activity.isHiding = false;
	}
}
