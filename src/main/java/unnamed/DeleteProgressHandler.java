/*
 * Tracks TicketManageEngine progress for the fragment's deletion. Message 103 stops the engine and
 * closes progress. Message 102 adds arg1 to completedCount; once that equals pendingCount it stops
 * the engine, shows the toast, re-queries the list and invalidates the options menu so delete
 * availability is rechecked.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DeleteProgressHandler extends Handler {
    final CpgMembershipFragment fragment;

    DeleteProgressHandler(CpgMembershipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 103:
                TicketManageEngine.getInstance().stop();
                fragment.dismissProgressDialog();
                break;
            case 102:
                fragment.completedCount += msg.arg1;
                // Example: pendingCount 3 and three messages with arg1 1 finish on the third; the
                // test is exact equality.
                if (fragment.pendingCount == fragment.completedCount) {
                    TicketManageEngine.getInstance().stop();
                    fragment.showToast();
                    fragment.initProgressDialog();
                    fragment.getActivity().invalidateOptionsMenu();
                }
                break;
        }
    }
}
