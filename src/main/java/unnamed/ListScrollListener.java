package unnamed;

import android.widget.AbsListView;

class ListScrollListener implements AbsListView.OnScrollListener {

    final MembershipManagePartnershipFragment fragment;

    ListScrollListener(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onScrollStateChanged(AbsListView absListView, int i) {
        // States follow AbsListView: 0 idle, 1 touch scroll, 2 fling.
        switch (i) {
            case 0:
            case 1:
                // Redraw the rows once a fling has come to rest
                if (this.fragment.adapter != null && this.fragment.index == 2) {
                    this.fragment.adapter.notifyDataSetChanged();
                }
                break;
            case 2:
                if (this.fragment.adapter != null) {
                }
                break;
        }
        // Remember the state so the next callback can tell it is leaving a fling (index 2).
        this.fragment.index = i;
    }

    @Override
    public void onScroll(AbsListView absListView, int i, int i2, int i3) {
    }
}
