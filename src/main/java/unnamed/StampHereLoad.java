/*
 * Runnable that makes the activity's stampHereView evaluate the fixed page path STAMP/page1.html.
 */
package unnamed;

import com.nortadex.echossSdkViewLib.StampHereActivity;

public class StampHereLoad implements Runnable {

    final StampHereActivity activity;

    public StampHereLoad(final StampHereActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.stampHereView.evaluateScript("STAMP/page1.html");
    }
}
