/*
 * Scroll listener for the single list that puts the adapter into placeholder mode during a fling
 * and takes it out otherwise.
 */
package unnamed;

import android.widget.AbsListView;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingScrollListenerThree implements AbsListView.OnScrollListener {
    final WidgetSettingActivity activity;

    public SettingScrollListenerThree(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // The states are the AbsListView ones: 0 idle, 1 touch scroll, 2 fling.
        switch (scrollState) {
            case 0:
            case 1:
                if (WidgetSettingActivity.getSingleAdapter(this.activity) != null) {
                    WidgetSettingActivity.getSingleAdapter(this.activity).setPlaceholderMode(false);
                    // The activity value read here is the previous scroll state, written at the
                    // end of this method. A refresh therefore runs only when leaving a fling, for
                    // example 2 then 1, so rows drawn in placeholder mode are redrawn.
                    if (WidgetSettingActivity.getSelectedCount(this.activity) == 2) {
                        WidgetSettingActivity.getSingleAdapter(this.activity).notifyDataSetChanged();
                    }
                }

                break;
            case 2:
                if (WidgetSettingActivity.getSingleAdapter(this.activity) != null) {
                    WidgetSettingActivity.getSingleAdapter(this.activity).setPlaceholderMode(true);
                }
        }

        WidgetSettingActivity.setSelectedCount(this.activity, scrollState);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
