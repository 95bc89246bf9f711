/*
 * Responds to a tab switch on the post-code search screen. It sets the activity's road-address
 * flag, clears the current search, rewrites the count label with that mode's strings, then logs
 * the new flag.
 */
package unnamed;

import android.widget.TabHost;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class AddressTypeTabListener implements TabHost.OnTabChangeListener {
	final SearchPostCodeActivity activity;

	public AddressTypeTabListener(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onTabChanged(String tagId) {
		try {
			// Only the tag "OLD_ADDRESS" selects the non-road mode. Any other tag turns road mode
			// on.
			if (tagId.equals("OLD_ADDRESS")) {
				SearchPostCodeActivity.setRoadAddressType(activity, false);

				activity.resetSearch();

				SearchPostCodeActivity.getCountText(activity).setText(String.format("%s %s %s", "*", activity.getString(2131296907),
						activity.getString(R.string.JUSO_OLD_SIM)));
			} else {
				SearchPostCodeActivity.setRoadAddressType(activity, true);

				activity.resetSearch();

				SearchPostCodeActivity.getCountText(activity).setText(String.format("%s %s %s", "*", activity.getString(2131296906),
						activity.getString(R.string.JUSO_NEW_SIM)));
			}

			LogUtil2.verbose("SearchPostCodeActivity", ">> mbAddressType : " + SearchPostCodeActivity.isRoadAddressType(activity));

		} catch (Exception e) {
		}
	}
}
