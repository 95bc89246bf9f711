/*
 * Opens the installed product app. It asks the package manager for the launch intent of the
 * product's package and starts it, ignoring ActivityNotFoundException.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.sec.android.wallet.WalletApplication;

class StoreLaunchClickListener implements View.OnClickListener {
	final TicketExpandedFragment owner;

	StoreLaunchClickListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.ticketData != null && owner.ticketData.getProduct() != null) {
			String packageUrl = owner.ticketData.getProduct().getAppPackageUrl();

			// Only packageUrl is checked, because a launch intent needs no market code.
			if (TextUtils.isEmpty(packageUrl)) {
				LogUtil2.verbose("TicketExpandedFragment", "packageUrl or marketType is null");
				return;
			}

			Intent intent = null;
			// The package manager returns null when the package has no launchable activity.
			intent = WalletApplication.getInstance().getPackageManager().getLaunchIntentForPackage(packageUrl);

			try {
				owner.startActivity(intent);
			} catch (ActivityNotFoundException e) {
			}
		} else {
			LogUtil2.verbose("TicketExpandedFragment", "Unable to get product data.");
		}
	}
}
