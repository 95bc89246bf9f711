package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

/**
 * Receiver of the local "cancel_login_message" broadcast that LogInManagerActivity sends when the
 * account sign-in is cancelled: the login screen drops its wait dialog and finishes.
 */
public class LogInCancelReceiver extends BroadcastReceiver {
    final LogInActivity activity;

    public LogInCancelReceiver(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.activity.hideLoadingDialog();
        this.activity.finish();
    }
}
