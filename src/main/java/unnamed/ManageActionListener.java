/*
 * Answers the busy query by flagging a reload on the hosting ManageActivity.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageActionListener implements ActionListener2 {

    final MembershipManagePartnershipFragment fragment;

    ManageActionListener(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public boolean isBusy() {
        if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof ManageActivity)) {
            ((ManageActivity) this.fragment.getActivity()).setReloadRequested(true);
        }
        // The result is true in every case, even when no ManageActivity is attached and no reload
        // was flagged.
        return true;
    }
}
