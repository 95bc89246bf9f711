/*
 * Dialog button action that restarts the certification web view activity for a result, with
 * request code 100000, and then dismisses the dialog. The result returns to the club activity that
 * owns the handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v2.membersclub.view.activity.SamsungMembersCertificationWebViewActivity;

class ReopenCertificationClickListener implements DialogInterface.OnClickListener {
    final MembersClubHandler handler;

    ReopenCertificationClickListener(MembersClubHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(handler.activity, SamsungMembersCertificationWebViewActivity.class);
        handler.activity.startActivityForResult(intent, 100000);

        dialog.dismiss();
    }
}
