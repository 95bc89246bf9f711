/*
 * Button handler that only dismisses the dialog; the user-info activity stays open and which is
 * ignored, so any button behaves alike.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

public class UserInfoCancelDialogListener implements DialogInterface.OnClickListener {
    final McomMembershipUserInfoActivity activity;

    public UserInfoCancelDialogListener(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
