/*
 * Handles taps on the coupon detail use button: it shows progress, then either updates the
 * coupon's status or registers a ticket that is already known.
 */
package unnamed;

import android.view.View;

import java.lang.ref.WeakReference;

class CouponActionListener implements View.OnClickListener {

	final OnlineCouponDetailFragment fragment;

	CouponActionListener(OnlineCouponDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.showProgressDialog();
		// ticketId stays null until onResult or a detail response fills it, so a first tap usually
		// takes the status-update path.
		if (fragment.ticketId == null) {
			CouponManager.getInstance().updateCouponStatus(fragment.couponId,
					fragment.userId,
					fragment.coupon.isDownloaded() ? "1" : "0", fragment);
		} else {
			CouponManager.getInstance().registerTicket(fragment.ticketId,
					new WeakReference<CouponDownloadListener>(fragment));
		}
	}
}
