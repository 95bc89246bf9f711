/*
 * Main-thread-bound handler that takes coupon query results for CouponListFragment. Message 1001
 * carries a Cursor. The first cursor builds the TicketListAdapter, wires the fragment's three
 * listeners, and attaches the adapter to the list with emptyScroll as its empty view. Later
 * cursors only swap into the existing adapter. Either way, updateCouponList then refreshes the
 * screen and the progress dialog. Any other message code only hides the loading dialog.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

class CouponHandler extends Handler {
    final CouponListFragment fragment;

    CouponHandler(CouponListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        try {
            switch (msg.what) {
                case 1001: {
                    Cursor data = (Cursor) msg.obj;
                    // A null adapter marks the first result since the fragment was created,
                    // because onDestroy sets the adapter back to null.
                    if (fragment.couponAdapter == null) {
                        fragment.couponAdapter = new TicketListAdapter(
                                fragment.getActivity(),
                                data, 0);
                        fragment.couponAdapter.setEditable(true);
                        fragment.couponAdapter
                                .setSelectionModeListener(fragment.favoriteListener);
                        fragment.couponAdapter
                                .setItemCheckListener(fragment.selectionListener);
                        fragment.couponAdapter
                                .setActionListener(fragment.backListener);
                        fragment.couponList.setAdapter(fragment.couponAdapter);

                        fragment.couponList.setVisibility(View.VISIBLE);
                        // ListView shows the empty view in place of the list while the adapter
                        // reports no rows.
                        fragment.couponList
                                .setEmptyView(fragment.emptyScroll);
                    } else {
                        // Keeps the list's adapter in place and only replaces the data behind it.
                        fragment.couponAdapter.swapCursor(data);
                    }
                    fragment.updateCouponList();
                }
                break;
                default:
                    fragment.hideLoading();
                    break;
            }
        } catch (Exception e) {
        }
    }
}
