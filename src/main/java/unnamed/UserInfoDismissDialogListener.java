/*
 * Closes the dialog on a button press and does nothing else; unlike UserInfoExitDialogListener,
 * the user-info activity is left running.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoDismissDialogListener implements DialogInterface.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoDismissDialogListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
