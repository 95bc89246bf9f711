/*
 * Dismisses the dialog and then finishes the given PopUpActivity when the dialog is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;

public class PopUpCancelListener implements DialogInterface.OnCancelListener {
    private final PopUpActivity activity;

    public PopUpCancelListener(PopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (PopUpActivity.isFinishRequested(activity)) {
        }
        dialog.dismiss();
        activity.finish();
    }
}
