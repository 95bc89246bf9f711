/*
 * Button handler that only closes the dialog it belongs to, whatever button was pressed; nothing
 * in the activity changes.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddCloseDialogListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddCloseDialogListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
