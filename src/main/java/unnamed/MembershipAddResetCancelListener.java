/*
 * When the dialog is cancelled, dismisses the CustomDialogFragment stored at construction, calls
 * the activity's deleteTicket, then finishes the activity; the same steps as
 * MembershipAddResetClickListener's button.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddResetCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddResetCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        activity.deleteTicket();
        activity.finish();
    }
}
