/*
 * Handles the button that is shown when the product app is not installed. It maps the product's
 * market code to a store package and shows the install dialog if that store is missing or
 * unavailable. Otherwise it opens the app's page in that store.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

class ProductLaunchClickListener implements View.OnClickListener {
	final TicketExpandedFragment owner;

	ProductLaunchClickListener(TicketExpandedFragment fragment) {
		owner = fragment;
	}

	@Override
	public void onClick(View view) {
		if (owner.ticketData != null && owner.ticketData.getProduct() != null) {
			String packageUrl = owner.ticketData.getProduct().getAppPackageUrl();
			String marketType = owner.ticketData.getProduct().getAppMarket();

			// Both values are needed: the market code picks the store, and packageUrl becomes the
			// id of the store page.
			if (TextUtils.isEmpty(packageUrl) || TextUtils.isEmpty(marketType)) {
				LogUtil2.verbose("TicketExpandedFragment", "packageUrl or marketType is null");
				return;
			}

			String marketPackageName = null;

			// Only the codes 01 and 02 map to a store package; any other code leaves
			// marketPackageName null.
			if ("01".equals(marketType)) {
	            marketPackageName = "com.sec.android.app.samsungapps";
	        } else if ("02".equals(marketType)) {
	        	marketPackageName = "com.android.vending";
	        }

			Intent intent = null;

			// When the store package is reported not installed, the install dialog is shown.
			if (!TextUtils.isEmpty(marketPackageName) && !PackageUtils.isPackageInstalled(owner.getActivity(),
			        marketPackageName)) {
				owner.showInstallDialog(marketPackageName);
				return;
			} else {
				// A store that passes the installed check must still be reported available by
				// DeviceUtil; failing either check leads to the same install dialog.
				if (!TextUtils.isEmpty(marketPackageName)
				        && !DeviceUtil.isPackageAvailable(owner.getActivity(), marketPackageName)) {
					owner.showInstallDialog(marketPackageName);
					return;
				}

				intent = new Intent();
	            intent.setAction(Intent.ACTION_VIEW);
	            intent.addCategory(Intent.CATEGORY_DEFAULT);

				if ("01".equals(marketType)) {
					intent.setData(Uri.parse("samsungapps://ProductDetail/" + packageUrl));
				} else if ("02".equals(marketType)) {
					intent.setData(Uri.parse("market://details?id=" + packageUrl));
				} else {
					LogUtil2.verbose("TicketExpandedFragment", "marketType is none");
					return;
				}
			}

			if (intent != null) {
				try {
					// If no activity handles the intent, the exception is ignored and the tap has
					// no effect.
					owner.startActivity(intent);
				} catch (ActivityNotFoundException e) {
				}
			}
		} else {
			LogUtil2.verbose("TicketExpandedFragment", "Unable to get product data.");
		}
	}
}
