/*
 * Dismisses the dialog on a button press, then finishes the activity; it matches
 * MembershipAddFinishClickListener, with the same order of dismiss before finish.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipAddActivity;

public class MembershipAddFinishDialogListener implements DialogInterface.OnClickListener {
    final MembershipAddActivity activity;

    public MembershipAddFinishDialogListener(MembershipAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
