/*
 * Handles a choice in the manage list's sort dialog: a new choice is saved and the membership list
 * is reloaded, and the dialog is then closed.
 */
package unnamed;

import android.content.DialogInterface;

class SortOptionClickListener2 implements DialogInterface.OnClickListener {

    final MembershipManagePartnershipFragment fragment;

    SortOptionClickListener2(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Choosing the order already in use skips saving and reloading.
        if (this.fragment.getSortOrder() != which) {
            WalletProperties.getInstance().setMembershipSortStatus(this.fragment.getActivity().getApplicationContext(), which);
            this.fragment.loadMembershipList();
        }
        // The dialog is closed on every path.
        dialogInterface.dismiss();
    }
}
