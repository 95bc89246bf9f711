package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

/**
 * An app installed or removed while the manage screen is open: the list is refreshed, since
 * which cards and apps can be used depends on the installed packages.
 */
public class ManagePackageReceiver extends BroadcastReceiver {
    final ManageActivity activity;

    public ManagePackageReceiver(ManageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("android.intent.action.PACKAGE_ADDED".equals(action)
                || "android.intent.action.PACKAGE_REMOVED".equals(action)) {
            activity.refreshList();
        }
    }
}
