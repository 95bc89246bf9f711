/*
 * Click handler for the app card dialog: it looks up the clicked app in the activity's card list,
 * requests a payment method for its package name and version, then closes the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class MainHomeItemClickListener implements AdapterView.OnItemClickListener {
    final MainHomeActivity activity;

    public MainHomeItemClickListener(MainHomeActivity activityRef) {
        this.activity = activityRef;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        AppInfo appInfo;
        String appName;
        String appVersionName;
        // A negative position is only logged, and the dialog stays open.
        if (position < 0) {
            LogUtil2.verbose("MainHomeActivity", "-- Invalid Position : " + position);
        } else {
            // The position indexes the activity's card list directly, so that list must be in the
            // same order as the dialog's rows.
            appInfo = (AppInfo) MainHomeActivity.getAppCardList(activity).get(position);
            appName = appInfo.getPackageName();
            appVersionName = appInfo.getVersionName();
            MainHomeActivity.callRequestPaymentMethod(activity, appName, appVersionName);
            MainHomeActivity.getAppCardDialog(activity).dismiss();
        }
    }
}
