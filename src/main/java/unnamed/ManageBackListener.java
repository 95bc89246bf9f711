/*
 * Busy check that, every time it is asked, flags the activity to reload and reports busy.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageBackListener implements ActionListener2 {
    final ManageActivity activity;

    public ManageBackListener(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public boolean isBusy() {
        activity.setReloadRequested(true);
        return true;
    }
}
