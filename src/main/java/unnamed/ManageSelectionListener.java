/*
 * Set as ticketAdapter's action listener; every isBusy call flags a reload request on
 * ManageActivity and reports busy by returning true.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class ManageSelectionListener implements ActionListener2 {
    final CpgMembershipFragment fragment;

    ManageSelectionListener(CpgMembershipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public boolean isBusy() {
        ((ManageActivity) fragment.getActivity()).setReloadRequested(true);
        return true;
    }
}
