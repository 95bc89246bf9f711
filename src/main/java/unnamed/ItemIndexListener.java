/*
 * Reacts to a list selection change in the manage fragment: an out-of-range position shows an
 * "Index Error" toast, and otherwise an active ManageActivity action mode unregisters the adapter.
 */
package unnamed;

import android.widget.Toast;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ItemIndexListener implements SelectionListener {

    final MembershipManagePartnershipFragment fragment;

    ItemIndexListener(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void onSelectionChanged(int position, boolean isSelected) {
        // The toast is shown only when position is greater than the adapter count; for a count of
        // 5, position 6 shows it and position 5 does not.
        if (this.fragment.adapter.getCount() < position) {
            ToastHelper.showToast(this.fragment.getActivity(), "Index Error", Toast.LENGTH_SHORT);
        } else if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof ManageActivity) && ((ManageActivity) this.fragment.getActivity()).getActionMode() != null) {
            this.fragment.unregisterAdapter();
        }
    }
}
