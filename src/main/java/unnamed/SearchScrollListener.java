/*
 * Loads the next page of keyword results when the list is scrolled to its last row. It advances
 * the activity's start and end indexes by up to 20 and requests another keyword search.
 */
package unnamed;

import android.widget.AbsListView;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.SearchPostCodeActivity;

public class SearchScrollListener implements AbsListView.OnScrollListener {
	final SearchPostCodeActivity activity;

	public SearchScrollListener(SearchPostCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// All three must hold: the last row is visible, the list already holds endIndex + 1 rows,
		// and more results remain. For example, endIndex 19, 20 rows and total 45 give start 20
		// and end 39. The next load gives start 40 and end 59, clamped to 44.
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount >= SearchPostCodeActivity.getEndIndex(activity) + 1
				&& SearchPostCodeActivity.getEndIndex(activity) + 1 < SearchPostCodeActivity.getTotalCount(activity)) {

			SearchPostCodeActivity.setStartIndex(activity, SearchPostCodeActivity.getEndIndex(activity) + 1);
			SearchPostCodeActivity.setEndIndex(activity, SearchPostCodeActivity.getEndIndex(activity) + 20);

			if (SearchPostCodeActivity.getEndIndex(activity) + 1 > SearchPostCodeActivity.getTotalCount(activity)) {
				SearchPostCodeActivity.setEndIndex(activity, SearchPostCodeActivity.getTotalCount(activity) - 1);
			}

			SearchPostCodeActivity.setNewSearch(activity, true);

			SearchPostCodeActivity.requestSearchByKeyword(activity,
					SearchPostCodeActivity.getKeywordInput(activity).getText().toString());
		}
	}
}
