/*
 * Starts PncCardActivity in "PAYMENT_ADD" mode from the coupon fragment's error panel, then
 * finishes the host activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity;

class PncCardAddClickListener implements View.OnClickListener {
	final CouponPncFragment fragment;

	PncCardAddClickListener(CouponPncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			Intent intent = new Intent(fragment.getActivity(), PncCardActivity.class);
			intent.putExtra("Mode", "PAYMENT_ADD");
			// CLEAR_TOP combined with SINGLE_TOP reuses a PncCardActivity already on the back
			// stack instead of creating another on top.
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			fragment.startActivity(intent);

			fragment.getActivity().finish();
		}
	}
}
