/*
 * Listener that starts the activity's selection mode when selection is turned on; turning it off
 * does nothing here.
 */
package unnamed;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class MainHomeResultCallback implements ItemClickListener3 {
    final MainHomeActivity activity;

    public MainHomeResultCallback(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSelectionModeChanged(boolean isEnabled) {
        if (isEnabled) {
            activity.startSelectionMode();
        }
    }
}
