/*
 * Scroll listener for the coupon list. It calls notifyDataSetChanged once a fling settles into
 * idle or touch scrolling. fragment.scrollState keeps the previous state between calls.
 */
package unnamed;

import android.widget.AbsListView;

class CouponListScrollListener implements AbsListView.OnScrollListener {
    final CouponListFragment fragment;

    CouponListScrollListener(CouponListFragment fragment) {
        this.fragment = fragment;
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                && scrollState != AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING
                    && fragment.couponAdapter != null) {

                // does nothing...
            }

        } else if (fragment.couponAdapter != null && fragment.scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
            // Runs only on a change from fling to idle or touch scroll; changes between idle and
            // touch scroll do not refresh.
            fragment.couponAdapter.notifyDataSetChanged();
        }

        // Stored after the check, so the next call compares against this state.
        fragment.scrollState = scrollState;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {

    }
}
