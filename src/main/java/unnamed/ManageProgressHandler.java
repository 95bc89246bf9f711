/*
 * Handler that refreshes the navigation helper's adapters on any message, skipping when the helper
 * is not set.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageProgressHandler extends Handler {
	final ManageActivity activity;

	public ManageProgressHandler(ManageActivity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void handleMessage(Message message) {
		if (ManageActivity.getNavigationHelper(activity) != null) {
			ManageActivity.getNavigationHelper(activity).refreshAdapters();
		}
	}
}
