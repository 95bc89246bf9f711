/*
 * Dialog button listener that dismisses the dialog and cancels the current login. When built with
 * finishActivity true, it also sets the login state to -2 and finishes the activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class ConditionalFinishClickListener implements DialogInterface.OnClickListener {

    final BaseActivity activity;
    final boolean finishActivity;

    public ConditionalFinishClickListener(BaseActivity activity, boolean finishActivity) {
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LoginState.getInstance(activity).cancelLogin();
        if (finishActivity) {
            LoginState.setState(-2);
            activity.finish();
        }
    }
}
