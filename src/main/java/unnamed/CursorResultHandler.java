/*
 * Takes a query result Cursor delivered as message 1001 and shows it in the manage fragment's
 * ticket list. It creates or refreshes the adapter, chooses which scroll view acts as the list's
 * empty view, restores a saved scroll position once, and then ends the loading state. For an empty
 * result the progress dialog is dismissed and ManageActivity.onNavigationResume is called at once.
 * When there are rows this happens 500 ms later through ShowEmptyRunnable. Any exception on this
 * path only dismisses the progress dialog.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class CursorResultHandler extends Handler {

    final MembershipManagePartnershipFragment fragment;

    CursorResultHandler(MembershipManagePartnershipFragment membershipManagePartnershipFragment) {
        this.fragment = membershipManagePartnershipFragment;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Only message 1001 is handled; any other code returns without touching the fragment.
            switch (message.what) {
                case 1001:
                    Cursor cursor = (Cursor) message.obj;
                    // The adapter is built from the first result; later results are swapped into
                    // the same adapter, so the list keeps one adapter instance.
                    if (this.fragment.adapter == null) {
                        this.fragment.adapter = new TicketListAdapter(this.fragment.getActivity(), cursor, 0);
                    } else {
                        this.fragment.adapter.swapCursor(cursor);
                    }
                    if (this.fragment.getActivity() != null) {
                        // The redraw is posted to the UI thread, and it and the menu refresh are
                        // skipped once the fragment has no activity.
                        this.fragment.getActivity().runOnUiThread(new NotifyDataRunnable2(this));
                        this.fragment.getActivity().invalidateOptionsMenu();
                    }
                    // The empty view is cleared, then one of the two scroll views is made visible
                    // and attached as the empty view while the other is hidden.
                    this.fragment.listView.setEmptyView(null);
                    if (CarrierInfo.getInstance().isFunctionEnabled(this.fragment.getActivity(), "09")) {
                        this.fragment.detailScrollView.setVisibility(View.VISIBLE);
                        this.fragment.scrollView.setVisibility(View.GONE);
                        this.fragment.listView.setEmptyView(this.fragment.detailScrollView);
                    } else {
                        this.fragment.detailScrollView.setVisibility(View.GONE);
                        this.fragment.scrollView.setVisibility(View.VISIBLE);
                        this.fragment.listView.setEmptyView(this.fragment.scrollView);
                    }
                    this.fragment.listView.setAdapter(this.fragment.adapter);
                    // A savedPosition of -1 means there is nothing to restore, and resetting it
                    // after use limits the restore to the first result after it was saved.
                    if (this.fragment.savedPosition >= 0) {
                        this.fragment.listView.setSelectionFromTop(this.fragment.savedPosition, this.fragment.savedOffset);
                        this.fragment.savedPosition = -1;
                    }
                    if (this.fragment.adapter.getCount() != 0) {
                        // The Handler is bound to the looper of the thread running handleMessage,
                        // so ShowEmptyRunnable runs there 500 ms later.
                        new Handler().postDelayed(new ShowEmptyRunnable(this), 500);
                        return;
                    } else if (this.fragment.getActivity() != null && (this.fragment.getActivity() instanceof ManageActivity)) {
                        this.fragment.dismissProgressDialog();
                        ((ManageActivity) this.fragment.getActivity()).onNavigationResume();
                        return;
                    } else {
                        return;
                    }
                default:
                    return;
            }
        } catch (Exception e) {
            this.fragment.dismissProgressDialog();
        }
    }
}
