/*
 * Keeps the list's last scroll state in the fragment's index field and redraws the adapter rows
 * when the list leaves a fling.
 */
package unnamed;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final MembershipManagePartnershipFragment fragment;

    ListScrollListener(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            case SCROLL_STATE_IDLE:
            case SCROLL_STATE_TOUCH_SCROLL:
                // Redraw the rows once a fling has come to rest
                if (this.fragment.adapter != null && this.fragment.index == SCROLL_STATE_FLING) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
                break;
            case SCROLL_STATE_FLING:
                if (this.fragment.adapter != null) {
                }
                break;
        }
        // This is stored after the switch so the next call compares against this state: FLING then
        // IDLE triggers one notifyDataSetChanged, while IDLE then TOUCH_SCROLL does not.
        this.fragment.index = scrollState;
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
