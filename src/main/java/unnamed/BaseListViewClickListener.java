/*
 * Forwards a click on a BaseListView element to that list's show-more listener.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.cpg.view.BaseListView;

public class BaseListViewClickListener implements android.view.View.OnClickListener {

    final BaseListView listView;

    public BaseListViewClickListener(BaseListView listView) {
        this.listView = listView;
    }

    @Override
    public void onClick(View view) {
        // With no show-more listener set, the click is ignored.
        if (BaseListView.getShowMoreListener(listView) != null) {
            BaseListView.getShowMoreListener(listView).onShowMore();
        }
    }
}
