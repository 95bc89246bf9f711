package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

/**
 * Receiver of the local "complete_login_message" broadcast that LoginState sends when a login
 * ends: with Login_resultCode "0" on success, without it when the login is cancelled. It hands
 * the outcome to the screen (BaseActivity) or fragment (BaseFragment) that registered it.
 */
public class LoginCompleteReceiver extends BroadcastReceiver {
    final BaseActivity activity;
    final BaseFragment fragment;

    public LoginCompleteReceiver(BaseActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public LoginCompleteReceiver(BaseFragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean success = "0".equals(intent.getStringExtra("Login_resultCode"));
        if (activity != null) {
            activity.dispatchLoginResult(success, intent);
        } else if (fragment != null) {
            fragment.onResultDismissProgress(success, intent);
        }
    }
}
