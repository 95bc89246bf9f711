/*
 * Makes the activity's tab host visible unless the fragment is in profile-edit mode; any
 * exception, such as from a detached fragment or a missing tabHost view, is printed and dropped.
 */
package unnamed;

import android.widget.TabHost;

class ShowTabHostRunnable implements Runnable {
    final McomMembershipAddListFragment fragment;

    ShowTabHostRunnable(McomMembershipAddListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            if (!fragment.profileEdit) {
                TabHost tabHost = (TabHost) fragment.getActivity().findViewById(R.id.tabHost);
                tabHost.setVisibility(android.view.View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
