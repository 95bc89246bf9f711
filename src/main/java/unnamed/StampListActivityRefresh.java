/*
 * Runnable that reloads the list page using the intent's showEvent extra, which is true when
 * absent. It then requests downward focus first on the list view and then on its WebView.
 */
package unnamed;

import android.view.View;

import com.nortadex.echossSdkViewLib.StampListActivity;

public class StampListActivityRefresh implements Runnable {

    final StampListActivity activity;

    public StampListActivityRefresh(final StampListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean showEvent = activity.getIntent().getBooleanExtra("showEvent", true);
        activity.stampListView.loadListPage(showEvent);
        activity.stampListView.requestFocus(View.FOCUS_DOWN);
        activity.stampListView.webView.requestFocus(View.FOCUS_DOWN);
    }
}
