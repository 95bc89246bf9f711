/*
 * Forgot-lock handler. When mobile data or Wi-Fi is available, it builds a new account manager for
 * the account context, stores it on the activity and asks it to sign in again. Offline, it falls
 * back to startLogin(false).
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingLockForgotActivity;

public class LockForgotClickListener implements View.OnClickListener {
    final SettingLockForgotActivity activity;
    public LockForgotClickListener(SettingLockForgotActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (NetworkManager.isNetworkAvailable(activity.getApplicationContext()) || NetworkManager.isWifiConnected(activity.getApplicationContext())) {
            // The manager is stored on the activity before requestResignin is called on that
            // stored reference.
            SettingLockForgotActivity.setAccountManager(activity, new SamsungAccountManager(SettingLockForgotActivity.getContextForAccount(activity), false));
            SettingLockForgotActivity.getAccountManager(activity).requestResignin();
        } else {
            try {
                // If startLogin throws, the exception is caught and dropped, so the click ends
                // quietly.
                activity.startLogin(false);
            } catch (Exception e) {}
        }
    }
}
