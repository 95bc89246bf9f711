/*
 * Listener for the animation that shows the coupon detail panel: the panel becomes visible as it
 * starts, the bottom handle shows selected and both handles lock, then end or cancel re-enable the
 * top handle and clear isShowing.
 */
package unnamed;

import android.animation.Animator;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.CpgOnlineCouponDetailActvity;

public class CouponDetailShowAnimListener implements Animator.AnimatorListener {

	final CpgOnlineCouponDetailActvity activity;

	public CouponDetailShowAnimListener(CpgOnlineCouponDetailActvity actvity){
		this.activity=actvity;
	}


	@Override
	public void onAnimationStart(Animator animation) {
		activity.detailPanel.setVisibility(View.VISIBLE);
		activity.topHandle.setSelected(false);
		activity.topHandle.setClickable(false);
		activity.bottomHandle.setSelected(true);
		activity.bottomHandle.setClickable(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// Only the top handle becomes clickable again; the bottom handle stays unclickable after a
		// show.
		activity.topHandle.setClickable(true);
		activity.isShowing = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		activity.topHandle.setClickable(true);
		activity.isShowing = false;
	}
}
