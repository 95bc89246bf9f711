/*
 * Handler that closes the navigation drawer on any message, whatever its what code, passing false
 * to closeDrawer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageCallbackHandler extends Handler {
    final ManageActivity activity;

    public ManageCallbackHandler(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void handleMessage(Message message) {
        // The helper may not be set yet, in which case the message has no effect.
        if (ManageActivity.getNavigationHelper(activity) != null) {
            ManageActivity.getNavigationHelper(activity).closeDrawer(false);
        }
    }
}
