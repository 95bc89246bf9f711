package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

/**
 * Receiver of the local "cancel_login_message" broadcast that LogInManagerActivity sends when the
 * account sign-in is cancelled: the intro screen drops its wait dialog and stays open.
 */
public class IntroCancelLoginReceiver extends BroadcastReceiver {
    final IntroActivity activity;

    public IntroCancelLoginReceiver(IntroActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        IntroActivity.setPendingSignIn(this.activity, false);
        this.activity.hideLoadingDialog();
    }
}
