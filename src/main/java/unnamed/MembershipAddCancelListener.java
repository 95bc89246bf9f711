/*
 * When the dialog is cancelled by back or an outside tap, this only dismisses the
 * CustomDialogFragment given at construction, not the DialogInterface passed in, and leaves the
 * activity open.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
    }
}
