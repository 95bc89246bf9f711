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
		// The panel is shown at the start so it is seen sliding in.
		activity.detailPanel.setVisibility(View.VISIBLE);
		activity.summaryTab.setSelected(false);
		activity.summaryTab.setClickable(false);
		activity.detailTab.setSelected(true);
		// Both tabs are locked during the slide. Only the summary tab is re-enabled, so the detail
		// tab stays unclickable while shown.
		activity.detailTab.setClickable(false);
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.summaryTab.setClickable(true);
		// Cleared on both end and cancel so another show can start.
		activity.showAnimationRunning = false;
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		activity.summaryTab.setClickable(true);
		activity.showAnimationRunning = false;
	}
}
