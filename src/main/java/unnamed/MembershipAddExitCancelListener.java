/*
 * On cancel, dismisses the CustomDialogFragment stored at construction and finishes the activity,
 * giving the same outcome as MembershipAddExitClickListener's button press.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddExitCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddExitCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        activity.finish();
    }
}
