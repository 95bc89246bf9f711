/*
 * When the dialog is cancelled by back or an outside tap, dismisses the CustomDialogFragment given
 * at construction; unlike the finishing variants, the activity keeps running.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddDismissCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddDismissCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
