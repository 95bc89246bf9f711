package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

/**
 * BaseActivity's receiver for the local "finish_application" broadcast (LoginState.terminateApp):
 * each open screen finishes.
 */
public class FinishAppReceiver extends BroadcastReceiver {
    final BaseActivity activity;

    public FinishAppReceiver(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.debug("BaseActivity", "finish_application");
        activity.finish();
    }
}
