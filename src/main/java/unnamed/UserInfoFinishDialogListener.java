/*
 * Dismisses the dialog and then finishes the user-info activity; it does the same steps as
 * UserInfoExitDialogListener and sets no result before finishing.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoFinishDialogListener implements DialogInterface.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoFinishDialogListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }
}
