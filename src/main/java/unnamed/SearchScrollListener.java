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
		if (firstVisibleItem + visibleItemCount == totalItemCount
				&& totalItemCount >= SearchPostCodeActivity.getPageNumber(activity) + 1
				&& SearchPostCodeActivity.getPageNumber(activity) + 1 < SearchPostCodeActivity.getTotalPages(activity)) {

			SearchPostCodeActivity.setPageNumber(activity, SearchPostCodeActivity.getPageNumber(activity) + 1);
			SearchPostCodeActivity.setPageEnd(activity, SearchPostCodeActivity.getPageNumber(activity) + 20);

			if (SearchPostCodeActivity.getPageNumber(activity) + 1 > SearchPostCodeActivity.getTotalPages(activity)) {
				SearchPostCodeActivity.setPageEnd(activity, SearchPostCodeActivity.getTotalPages(activity) - 1);
			}

			SearchPostCodeActivity.setSearching(activity, true);

			SearchPostCodeActivity.requestSearchByKeyword(activity,
					SearchPostCodeActivity.getKeywordInput(activity).getText().toString());
		}
	}
}
