/*
 * Button handler that dismisses the dialog, calls the activity's deleteTicket and then finishes
 * the activity, in that order; the id of the pressed button is not checked.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddResetClickListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddResetClickListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.dismiss();
        activity.deleteTicket();
        activity.finish();
    }
}
