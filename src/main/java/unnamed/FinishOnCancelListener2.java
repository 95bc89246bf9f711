/*
 * Cancel listener that finishes the held activity when a dialog is cancelled while the login state
 * is 2; in any other state it does nothing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class FinishOnCancelListener2 implements DialogInterface.OnCancelListener {
    final BaseActivity activity;

    public FinishOnCancelListener2(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (LoginState.getState() == 2) {
            activity.finish();
        }
    }
}
