/*
 * Dialog button listener that finishes the held activity on any button press, without first
 * dismissing the dialog itself.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class FinishClickListener4 implements DialogInterface.OnClickListener {
    final BaseActivity activity;

    public FinishClickListener4(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
