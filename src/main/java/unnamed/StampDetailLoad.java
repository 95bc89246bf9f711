/*
 * Runnable that makes the activity's stampDetailView evaluate the activity's url, reading both
 * fields at run time.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.StampDetailActivity;

public class StampDetailLoad implements Runnable {

    final StampDetailActivity activity;

    public StampDetailLoad(final StampDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stampDetailView.evaluateScript(activity.url);
    }
}
