/*
 * Button handler that just dismisses the dialog; which isn't checked, so positive and negative
 * buttons behave alike and the activity stays open.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddDismissListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddDismissListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
