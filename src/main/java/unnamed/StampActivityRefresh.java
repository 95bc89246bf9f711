/*
 * Runnable that makes the activity's stampView evaluate the activity's loadUrl; both fields are
 * read when the runnable runs, not when it is built.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.StampActivity;

public class StampActivityRefresh implements Runnable {

    final StampActivity activity;

    public StampActivityRefresh(final StampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stampView.evaluateScript(activity.loadUrl);
    }
}
