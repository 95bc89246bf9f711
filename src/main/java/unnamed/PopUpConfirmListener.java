/*
 * Dismisses the dialog and then finishes the given PopUpActivity whenever any dialog button is
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

public class PopUpConfirmListener implements DialogInterface.OnClickListener {
    private final PopUpActivity activity;

    public PopUpConfirmListener(PopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PopUpActivity.isFinishRequested(activity)) {
        }
        dialog.dismiss();
        activity.finish();
    }
}
