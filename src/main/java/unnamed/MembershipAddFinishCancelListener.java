/*
 * When the dialog is cancelled, dismisses the CustomDialogFragment held from construction rather
 * than the DialogInterface argument, then finishes the activity so the screen closes too.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddFinishCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddFinishCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        activity.finish();
    }
}
