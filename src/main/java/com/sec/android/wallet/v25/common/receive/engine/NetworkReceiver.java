package com.sec.android.wallet.v25.common.receive.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.BaseFragment;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.WalletProperties;

/**
 * network 상태 변경 시 broad cast receiver
 */
public class NetworkReceiver extends BroadcastReceiver {

    /**
     * Static so it outlives each receiver instance. It allows one automatic login per connected
     * period and is cleared only when no active network is reported.
     */
    private static boolean tryLogin = false;

    public NetworkReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager connectivityManager =
            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        // No active network, or one without a state, counts as disconnected and re-arms the login
        // attempt for the next connection.
        if (networkInfo == null || networkInfo.getState() == null) {
            LogUtil2.debug("NetworkReceiver", "Network State Changed : Disconnected");
            tryLogin = false;
            return;
        }

        LogUtil2.debug("NetworkReceiver",
            "Network State Changed" + " : " + networkInfo.getTypeName() + " : " + networkInfo
                .getState().name());

        BaseActivity baseActivity = BaseActivity.getCurrentActivity();
        if(baseActivity != null) {
            // At most one try per connection, and none while LoginState reports -1.
            if (LoginState.getState() != -1 && !tryLogin) {
                if (WalletProperties.getInstance().isHasBeenLoginKey(context)) {
                    // isDestroyed() exists only from API 17, so on older releases this check is
                    // skipped.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 || !baseActivity.isDestroyed()) {
                        LogUtil2.debug("NetworkReceiver", "network connected Start Login()");
                        // Reads the current activity again instead of reusing baseActivity, so the
                        // fragment retry only runs if it became null in between.
                        if(BaseActivity.getCurrentActivity() != null) {
                            BaseActivity.getCurrentActivity().resetAfterError();
                        } else if(BaseFragment.getInstance() != null) {
                            BaseFragment.getInstance().retryOperation();
                        }

                        // Set even if neither branch ran, so there is no second try until the next
                        // disconnect.
                        tryLogin = true;
                    }
                }
            }
        }
    }
}
