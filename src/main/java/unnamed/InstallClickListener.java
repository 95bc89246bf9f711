package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * "Install" of two prompts: the pay app's download notice (store page, result under the request
 * code) and the bank app list's "app is disabled" prompt (the app's settings page).
 */
public class InstallClickListener implements DialogInterface.OnClickListener {
    private static final String PAY_APP = "com.yelopay.mobile.google.swapp";
    final Activity activity;
    final int requestCode;
    final AddEseBankAppListFragment fragment;
    final String packageName;

    public InstallClickListener(Activity activity, int requestCode) {
        this.activity = activity;
        this.requestCode = requestCode;
        this.fragment = null;
        this.packageName = PAY_APP;
    }

    public InstallClickListener(AddEseBankAppListFragment fragment, String packageName) {
        this.activity = null;
        this.requestCode = -1;
        this.fragment = fragment;
        this.packageName = packageName;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            if (fragment != null) {
                fragment.startActivity(StoreIntents.settingsPage(packageName));
            } else {
                activity.startActivityForResult(StoreIntents.storePage(packageName), requestCode);
            }
        } catch (Exception e) {
            LogUtil2.warn("InstallClickListener", "cannot open: " + e.getMessage());
        }
    }
}
