/*
 * Starts ManageActivity's selection mode when the toggle reports that selection mode was turned
 * on.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageToggleListener implements FavoriteToggleListener {

    final MembershipManagePartnershipFragment fragment;

    ManageToggleListener(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onSelectionModeChanged(boolean z) {
        // A false argument is ignored, so this never ends selection mode.
        if (z && this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof ManageActivity)) {
            ((ManageActivity) this.fragment.getActivity()).startSelectionMode(true);
        }
    }
}
