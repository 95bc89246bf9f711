package unnamed;

import android.util.Log;

import com.nortadex.echossSdkViewLib.StampActivity;

/**
 * Clears the static StampActivity.enabled flag, which is shared by every instance.
 */
public class StampActivityLoadReset implements Runnable {

    final StampActivity activity;

    public StampActivityLoadReset(final StampActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Log.d("StampActivity", "isLoading make false");
        StampActivity.enabled = false;
    }
}
