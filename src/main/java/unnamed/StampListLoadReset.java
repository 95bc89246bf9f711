/*
 * Runnable meant to be posted. Each run writes a debug log under the StampActivity tag and then
 * resets the flag, so repeated runs leave it false.
 */
package unnamed;

import android.util.Log;

import com.nortadex.echossSdkViewLib.StampDetailActivity;
import com.nortadex.echossSdkViewLib.StampListView;

/**
 * Holds a StampListView but clears only the static StampDetailActivity.enabled flag.
 */
public class StampListLoadReset implements Runnable {

    final StampListView view;

    public StampListLoadReset(final StampListView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Log.d("StampActivity", "isLoading make false");
        // The flag is static, so it is cleared for every StampDetailActivity at once.
        StampDetailActivity.enabled = false;
    }
}
