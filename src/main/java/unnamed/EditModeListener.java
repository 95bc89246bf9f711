/*
 * Called by ticketAdapter when its selection mode changes. Entering selection mode starts
 * ManageActivity's selection mode with true; leaving it is ignored here.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class EditModeListener implements ItemClickListener3 {
    final CpgMembershipFragment fragment;

    EditModeListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionModeChanged(boolean selectionMode) {
        if (selectionMode) {
            ((ManageActivity) fragment.getActivity()).startSelectionMode(true);
        }
    }
}
