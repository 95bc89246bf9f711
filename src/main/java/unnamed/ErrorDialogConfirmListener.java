package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

/** OK of the membership add screen's error dialog: the screen closes. */
public class ErrorDialogConfirmListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;

    public ErrorDialogConfirmListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.finish();
    }
}
