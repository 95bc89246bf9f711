/*
 * Receives query results for the fragment and binds them to the list. Message 1001 carries a
 * Cursor: the first one creates ticketAdapter and wires the fragment's listeners, and later ones
 * are swapped into the existing adapter. The progress dialog then closes and
 * ManageActivity.onNavigationResume runs, at once for zero rows and 500 ms later otherwise. Any
 * other message only closes the dialog.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class TicketQueryHandler extends Handler {
    final CpgMembershipFragment fragment;

    TicketQueryHandler(CpgMembershipFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Any exception, such as a null listView after onDestroyView, is swallowed, and the steps
        // that already ran stay in effect.
        try {
            switch (msg.what) {
                case 1001:
                    Cursor ticketCursor = (Cursor) msg.obj;
                    // The adapter is created once per fragment instance; because the fragment is
                    // retained, later cursors, including those after a view rebuild, take the
                    // swapCursor branch.
                    if (fragment.ticketAdapter == null) {
                        fragment.ticketAdapter = new TicketListAdapter(fragment.getActivity(), ticketCursor, 0);
                        fragment.ticketAdapter.setEditable(true);
                        fragment.ticketAdapter.setSelectionModeListener(fragment.editModeListener);
                        fragment.ticketAdapter.setItemCheckListener(fragment.selectionChangedListener);
                        fragment.ticketAdapter.setActionListener(fragment.selectionListener);
                        if (fragment.listView != null) {
                            fragment.listView.setAdapter(fragment.ticketAdapter);
                        }
                    } else {
                        fragment.ticketAdapter.swapCursor(ticketCursor);
                    }

                    if (fragment.ticketAdapter.getCount() == 0) {
                        if (fragment.getActivity() != null && fragment.getActivity() instanceof ManageActivity) {
                            fragment.dismissProgressDialog();
                            ((ManageActivity) fragment.getActivity()).onNavigationResume();
                        }
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new TicketEmptyCheckRunnable(this), 500);
                    }
                    fragment.listView.setVisibility(View.VISIBLE);
                    // scrollView becomes the empty view, so with zero rows the add-membership
                    // instructions show instead of the list.
                    fragment.listView.setEmptyView(fragment.scrollView);
                    break;
                default:
                    fragment.dismissProgressDialog();
                    break;
            }
        } catch (Exception e) {
            // do nothing
        }
    }
}
