/*
 * Implements endless scrolling for the companion app list. When the last row becomes visible and
 * more items remain on the server, the listener moves the activity's offset and limit window
 * forward by one page. It shows the loading footer and starts a non-clearing load. The activity's
 * loading flag keeps only one page request in flight until AppListMessageHandler clears it.
 */
package unnamed;

import android.view.View;
import android.widget.AbsListView;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;

public class AppListScrollListener implements AbsListView.OnScrollListener {
    final ManageCompanionAppListActivity activity;

    public AppListScrollListener(ManageCompanionAppListActivity activity) {
        this.activity = activity;
    }

    /**
     * Scroll state changes need no handling; paging is decided entirely in onScroll.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * Worked example: with a total of 45 and a limit of 19, reaching the end sets the limit to 39
     * and the offset to 20. A total not above the current limit, a list whose item count is one
     * past the total, or a pending load all stop paging.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Load the next page once the list is scrolled to its end
        if (ManageCompanionAppListActivity.getTotalCount(this.activity) > ManageCompanionAppListActivity.getRequestLimit(this.activity) && firstVisibleItem + visibleItemCount == totalItemCount && totalItemCount - 1 != ManageCompanionAppListActivity.getTotalCount(this.activity) && !ManageCompanionAppListActivity.isLoading(this.activity)) {
            // Set before the request so repeated onScroll calls at the same position do not start
            // duplicate loads.
            ManageCompanionAppListActivity.setLoading(this.activity, true);
            // Every page asks for the next 20 items: both ends of the index window move by 20.
            ManageCompanionAppListActivity.setRequestLimit(this.activity, ManageCompanionAppListActivity.getRequestLimit(this.activity) + 20);
            ManageCompanionAppListActivity.setRequestOffset(this.activity, ManageCompanionAppListActivity.getRequestOffset(this.activity) + 20);
            if (ManageCompanionAppListActivity.getLoadingView(this.activity) != null) {
                ManageCompanionAppListActivity.getLoadingView(this.activity).findViewById(R.id.loading).setVisibility(View.VISIBLE);
            }
            // The false argument keeps existing items, unlike the true passed when the provider
            // choice resets the list.
            ManageCompanionAppListActivity.loadCompanionList(this.activity, ManageCompanionAppListActivity.getRequestIndex(this.activity), false);
        }
    }
}
