/*
 * Scroll listener for the payment list that records each scroll state on the activity and
 * refreshes the payment adapter when the list leaves a fling.
 */
package unnamed;

import android.widget.AbsListView;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingScrollListenerTwo implements AbsListView.OnScrollListener {
    final WidgetSettingActivity activity;

    public SettingScrollListenerTwo(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case 0:
            case 1:
                // The stored value is the state from the last call, so 2 here means a fling just
                // ended; the states are AbsListView's 0 idle, 1 touch, 2 fling.
                if ((WidgetSettingActivity.getPaymentAdapter(this.activity) != null) && (WidgetSettingActivity.getSelectedCount(this.activity) == 2)) {
                    WidgetSettingActivity.getPaymentAdapter(this.activity).notifyDataSetChanged();
                }
                break;
            case 2:
                if (WidgetSettingActivity.getPaymentAdapter(this.activity) != null)
                    ;
                break;
        }

        // Written last so that the next call sees this state as the previous one.
        WidgetSettingActivity.setSelectedCount(this.activity, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
