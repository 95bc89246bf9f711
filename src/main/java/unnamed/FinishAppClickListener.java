/*
 * Button listener that dismisses the dialog and sends a "finish_application" intent through
 * BroadcastHelper, built from the current activity's application context. Any shutdown is left to
 * whatever receives that action.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class FinishAppClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;
    FinishAppClickListener(LoginState s) { owner = s; }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent broadcastIntent = new Intent("finish_application");
        BroadcastHelper.getInstance(BaseActivity.getCurrentActivity().getApplicationContext())
                .sendBroadcast(broadcastIntent);
    }
}
