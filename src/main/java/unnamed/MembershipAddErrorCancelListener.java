package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

/** Cancelling the membership add screen's error dialog acts like its OK: the screen closes. */
public class MembershipAddErrorCancelListener implements DialogInterface.OnCancelListener {
    final MembershipAddActivity activity;
    final CustomDialogFragment dialog;

    public MembershipAddErrorCancelListener(MembershipAddActivity activity, CustomDialogFragment dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.dialog.dismiss();
        activity.finish();
    }
}
