/*
 * Runs the same search as the search button when the keyboard's Search or Done action fires. Road
 * mode resets paging and searches by keyword; the other mode searches by address.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class SearchSubmitListener implements TextView.OnEditorActionListener {
	final SearchPostCodeActivity activity;

	public SearchSubmitListener(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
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

		// Returns true for every action, including ones that start no search, so the editor treats
		// each action as handled.
		return true;
	}
}
