/*
 * Receives item check changes from ticketAdapter and passes the whole adapter to
 * ManageActivity.updateSelection, ignoring the count and select-all arguments it is given.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class SelectionChangedListener implements SelectionListener {
    final CpgMembershipFragment fragment;

    SelectionChangedListener(CpgMembershipFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSelectionChanged(int selectedCount, boolean isSelAll) {
        ((ManageActivity) fragment.getActivity()).updateSelection(fragment.ticketAdapter);
    }
}
