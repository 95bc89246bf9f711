/*
 * Drives the coupon detail panel from touches on its handles. A press records the start position
 * and the panel's travel range, a move slides the panel within that range, and a release acts
 * either as a tap (bottom handle shows, other views hide) or settles the panel by the last move's
 * direction or by how far it is translated. State lives in fields between events, so each gesture
 * needs an ACTION_DOWN first.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.activity.CpgOnlineCouponDetailActvity;

public class CouponDetailTouchListener implements View.OnTouchListener {

	private boolean dragging = false;
	private float restingTranslation = 0, minTranslation = 0,
			maxTranslation = 0, startRawY = 0;
	private boolean tapPending = false;
	private int deltaY;
	private float lastRawY = 0;

	final CpgOnlineCouponDetailActvity activity;

	public CouponDetailTouchListener(CpgOnlineCouponDetailActvity activity){
		this.activity=activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {

		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				startRawY = event.getRawY();
				lastRawY = startRawY;
				deltaY = 0;
				tapPending = true;
				if (activity.detailPanel != null && activity.topHandle != null) {
					dragging = true;
					minTranslation = activity.detailPanel.getY();
					// e.g. panel Y 300, height 800 and top handle height 100 give max 1000, so the
					// panel can slide down 700 pixels.
					maxTranslation = activity.detailPanel.getY()
							+ activity.detailPanel.getHeight()
							- activity.topHandle.getHeight();
					if (v.equals(activity.bottomHandle)) {
						restingTranslation = maxTranslation;
						activity.detailPanel.setTranslationY(maxTranslation
								- minTranslation);
						activity.detailPanel.setVisibility(View.VISIBLE);
					} else {
						restingTranslation = minTranslation;
						activity.detailPanel.setTranslationY(0f);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
				if (tapPending) {
					if (v.equals(activity.bottomHandle)) {
						activity.showPanel();
					} else {
						activity.hidePanel();
					}
					// The break sits inside the tap check; once the press is no longer a tap,
					// control falls through to the ACTION_CANCEL settling logic.
					break;
				}
			case MotionEvent.ACTION_CANCEL:
				if (dragging) {
					if (activity.detailPanel != null) {
						if (deltaY > 0) // moving down
						{
							activity.hidePanel();
						} else if (deltaY < 0) // moving up
						{
							activity.showPanel();
						} else {
							// With no movement on the last move, the panel hides if translated
							// more than half its height, e.g. 450 of 800.
							if (activity.detailPanel.getTranslationY()
									/ activity.detailPanel
									.getHeight() > 0.5f) {
								activity.hidePanel();
							} else {
								activity.showPanel();
							}
						}
					}
					dragging = false;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (activity.detailPanel != null && dragging) {
					float nt = restingTranslation - startRawY
							+ event.getRawY();  // compute/constrain translation
					if (nt < minTranslation) {
						nt = minTranslation;
					} else if (nt > maxTranslation) {
						nt = maxTranslation;
					}
					activity.detailPanel.setTranslationY(nt - minTranslation);
				}
				if (tapPending) {  // ensure that tap is still valid
					if (!v.isPressed()) {
						tapPending = false;
					}
				}
				deltaY = (int) (event.getRawY() - lastRawY);
				lastRawY = event.getRawY();
				break;
			default:
				break;
		}
		// Returning false leaves the event unconsumed, so the view's own touch handling still runs
		// and updates the pressed state read by the tap check.
		return false;
	}
}
