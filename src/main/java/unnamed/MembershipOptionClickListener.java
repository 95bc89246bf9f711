/*
 * Handles a choice in the sort dialog of the recommend activity. The choice is saved as the sort
 * status for the current tab, the tab's fragment is told to act on it, and the dialog is then
 * closed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity;

public class MembershipOptionClickListener implements DialogInterface.OnClickListener {

    final MembershipRecommendActivity activity;

    public MembershipOptionClickListener(MembershipRecommendActivity membershipRecommendActivity) {
        this.activity = membershipRecommendActivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Here i is the chosen option index. Choosing the value returned by
        // callComputeMembershipCount skips saving and the fragment action, and only closes the
        // dialog.
        if (MembershipRecommendActivity.callComputeMembershipCount(this.activity) != i) {
            // No sort status is stored while the CPG tab is showing
            if (!MembershipRecommendActivity.isCpgMode(this.activity) || MembershipRecommendActivity.getTabHost(this.activity) == null || !MembershipRecommendActivity.callResolveCurrentTab(this.activity).equals("ADD_MEMBERSHIP_CPG")) {
                // The MCM tab keeps its own sort status; every other tab outside CPG mode writes
                // the general add-membership status that PartnershipFragment reads.
                if (MembershipRecommendActivity.isMcmEnabled(this.activity) && MembershipRecommendActivity.getTabHost(this.activity) != null && MembershipRecommendActivity.callResolveCurrentTab(this.activity).equals("ADD_MEMBERSHIP_MCM")) {
                    WalletProperties.getInstance().setAddMembershipMcomSortStatus(this.activity.getApplicationContext(), i);
                } else {
                    WalletProperties.getInstance().setAddMembershipSortStatus(this.activity.getApplicationContext(), i);
                }
            }
            // This runs for the CPG tab too, even though no status was saved for it.
            MembershipRecommendActivity.handleFragmentAction(this.activity, i);
        }
        // The dialog is closed on every path.
        dialogInterface.dismiss();
    }
}
