package unnamed;

import android.util.Log;

import com.nortadex.echossSdkViewLib.StampActivity;
import com.nortadex.echossSdkViewLib.StampDetailActivity;

/**
 * Clears both static enabled flags, on StampActivity and StampDetailActivity, in one run.
 */
public class StampLoadReset implements Runnable {

    final StampActivity activity;

    public StampLoadReset(final StampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("StampActivity", "isLoading make false");
        StampActivity.enabled = false;
        StampDetailActivity.enabled = false;
    }
}
