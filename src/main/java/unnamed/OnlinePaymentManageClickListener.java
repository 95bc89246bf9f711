/*
 * Opens the manage screen filtered to online payment cards from the coupon fragment, then finishes
 * the host activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class OnlinePaymentManageClickListener implements View.OnClickListener {
	final CouponPncFragment fragment;

	OnlinePaymentManageClickListener(CouponPncFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		// Does nothing when the fragment has no activity or its activity is already finishing.
		if (fragment.getActivity() != null && !fragment.getActivity().isFinishing()) {
			int loginState = LoginState.getState();
			// A login state of -1 skips the account info request. Any other state requests it
			// before the manage screen is started.
			if (loginState != -1) {
				LoginState.getInstance(fragment.getActivity()).requestAccountInfoCall();
			}

			Intent goToManage = new Intent(fragment.getActivity(), ManageActivity.class);
			goToManage.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			goToManage.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			goToManage.putExtra("MANAGE_EXTRA_TYPE", CardType.ONLINEPAYMENT.toString());

			fragment.startActivity(goToManage);

			fragment.getActivity().finish();
		}
	}
}
