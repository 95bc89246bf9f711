/*
 * Starts a search with the keyword box text when the search button is tapped. In road-address mode
 * it resets paging and searches by keyword; otherwise it searches by address and leaves paging as
 * it is.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class SearchButtonClickListener implements View.OnClickListener {
	final SearchPostCodeActivity activity;

	public SearchButtonClickListener(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (SearchPostCodeActivity.isRoadAddressType(activity)) {
			activity.resetPaging();

			// Get address
			SearchPostCodeActivity.requestSearchByKeyword(activity,
					SearchPostCodeActivity.getKeywordInput(activity).getText().toString());
		} else {
			// Get address
			SearchPostCodeActivity.requestSearchByAddress(activity,
					SearchPostCodeActivity.getKeywordInput(activity).getText().toString());
		}
	}
}
