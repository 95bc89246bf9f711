/*
 * Dialog button listener that closes the dialog whatever button was pressed, leaving the manage
 * fragment unchanged.
 */
package unnamed;

import android.content.DialogInterface;

class DialogDismissListener5 implements DialogInterface.OnClickListener {

    final MembershipManagePartnershipFragment fragment;

    DialogDismissListener5(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
