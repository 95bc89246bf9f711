/*
 * Button handler that dismisses the dialog and then finishes the user-info activity without
 * setting a result, whichever button index was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoExitDialogListener implements DialogInterface.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoExitDialogListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
