/*
 * Turns the activity's action mode on when selection mode is switched on; a false value does
 * nothing.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageSwitchListener implements ItemClickListener3 {
    final ManageActivity activity;

    public ManageSwitchListener(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onSelectionModeChanged(boolean isOn) {
        if (isOn == true) {
            activity.setActionModeEnabled(true);
        }
    }
}
