/*
 * Loads the next page of the download coupon list when the last row comes on screen. This happens
 * only while the reported total exceeds the current page size, the list holds fewer rows than the
 * total, and no load is in flight. Each trigger adds 20 to the offset and to the page size, then
 * shows the footer spinner and calls loadNextPage.
 */
package unnamed;

import android.widget.AbsListView;

import com.sec.android.wallet.v25.nonpayment.coupon.view.activity.DownloadCouponTabListActivity;

public class CouponPagingScrollListener implements AbsListView.OnScrollListener {

    final DownloadCouponTabListActivity activity;

    public CouponPagingScrollListener(DownloadCouponTabListActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        // For example, with a total of 45 and a page size of 20, reaching row 20 of 20 loads more,
        // bringing the page size to 40. At 40 of 40 it reaches 60, and since 45 is not above 60,
        // paging stops.
        if (DownloadCouponTabListActivity.getTotalCount(activity) > DownloadCouponTabListActivity.getPageSize(activity)) {
            if (firstVisibleItem + visibleItemCount == totalItemCount
                    && totalItemCount != DownloadCouponTabListActivity.getTotalCount(activity)
                    && !DownloadCouponTabListActivity.isLoadingInProgress(activity)) {
                // Load Next Items
                DownloadCouponTabListActivity.setLoadingInProgress(activity, true);
                // The loading flag set just above keeps later scroll events from starting a second
                // page until CouponResultHandler clears it.
                DownloadCouponTabListActivity.addItemOffset(activity, 20);
                DownloadCouponTabListActivity.addPageSize(activity,
                        20);
                DownloadCouponTabListActivity.showFooterProgress(activity, true);
                DownloadCouponTabListActivity.loadNextPage(activity);
            }
        }
    }
}
