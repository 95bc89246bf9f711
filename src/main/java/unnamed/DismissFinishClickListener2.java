/*
 * Dialog button listener that closes the clicked dialog, then asks the activity to dismiss its
 * error dialog. It finishes the activity only when finishActivity was true at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class DismissFinishClickListener2 implements DialogInterface.OnClickListener {
    final BaseActivity activity;
    final boolean finishActivity;

    public DismissFinishClickListener2(BaseActivity activity, boolean finishActivity) {
        this.activity = activity;
        this.finishActivity = finishActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.dismissErrorDialog();
        if (finishActivity) {
            activity.finish();
        }
    }
}
