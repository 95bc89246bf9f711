/*
 * Click listener for the notice dialog. It dismisses the dialog, and for a which of 111 records
 * that the notice sequence was shown. It then continues with the owner's update check using the
 * params it kept.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.HashMap;

class EnterYesClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;
    final HashMap params;
    EnterYesClickListener(LoginState s, HashMap p) {
        owner = s;
        params = p;
    }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogUtil2.debug(LoginState.logTag, "Notice.. enterYN is Y, ok click : " + which);
        if (which == 111) {
            WalletProperties.getInstance().setNoticeSequenceShow(LoginState.context, true);
        }
        owner.runUpdateCheck(params);
    }
}
