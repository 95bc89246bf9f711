/*
 * Handles a loaded ticket cursor arriving as message 1001, the code
 * TicketCursorLoader.queryAndSend uses. It creates the activity's ticket adapter on the first load
 * and swaps the cursor on later ones, then wires the adapter's listeners and attaches it to the
 * list view when one exists. The loading state ends at once for an empty list, or 500 ms later
 * through DelayedRefreshRunnable. Any other message only hides the loading dialog.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class CursorLoadHandler extends Handler {
    final ManageActivity activity;

    public CursorLoadHandler(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        try {
            switch (message.what) {
                case 1001:
                    Cursor cursor = (Cursor) message.obj;

                    if (ManageActivity.getCursorAdapter(activity) == null) {
                        ManageActivity.setCursorAdapter(activity, new TicketListAdapter(activity, cursor, 0));
                    }
                    else {
                        // A later load replaces the data of the existing adapter rather than
                        // building a new one.
                        ManageActivity.getCursorAdapter(activity).swapCursor(cursor);
                    }

                    // Listeners are set again on every load, so a new and a reused adapter end up
                    // wired the same way.
                    ManageActivity.getCursorAdapter(activity).setEditable(true);

                    ManageActivity.getCursorAdapter(activity).setActionListener(ManageActivity.getActionListener(activity));
                    ManageActivity.getCursorAdapter(activity).setItemCheckListener(ManageActivity.getCursorListener(activity));
                    ManageActivity.getCursorAdapter(activity).setSelectionModeListener(activity.eventListener);

                    // the list view may not exist yet
                    if (ManageActivity.getListView(activity) != null) {
                        // The scroll view becomes the empty view, so it shows in place of the list
                        // whenever the adapter has no rows.
                        ManageActivity.getListView(activity).setAdapter(ManageActivity.getCursorAdapter(activity));
                        ManageActivity.getListView(activity).setVisibility(View.VISIBLE);
                        ManageActivity.getListView(activity).setEmptyView(ManageActivity.getScrollView(activity));
                    }

                    // With no rows the loading state ends now; with rows, DelayedRefreshRunnable
                    // runs the same two calls 500 ms later.
                    if (ManageActivity.getCursorAdapter(activity).getCount() == 0) {
                        activity.hideLoadingDialog();
                        activity.onNavigationResume();
                    }
                    else {
                        new Handler().postDelayed(new DelayedRefreshRunnable(this), 500);
                    }
                    activity.invalidateOptionsMenu();

                    // runOnUiThread executes the notify at once when already on the UI thread and
                    // otherwise posts it there.
                    activity.runOnUiThread(new NotifyAdapterRunnable(this));
                    break;

                default:
                    activity.hideLoadingDialog();
            }
        }
        catch (Exception ex) {
            // Do Nothing Here
        }
    }
}
