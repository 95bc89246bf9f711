/*
 * Builds the single-list adapter from a loaded cursor and switches the screen between the list and
 * the empty state.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingCursorHandler extends Handler {
    final WidgetSettingActivity activity;

    public SettingCursorHandler(WidgetSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if ((msg.obj != null) && ((msg.obj instanceof Cursor))) {
            Cursor cursor = (Cursor) msg.obj;
            // Each cursor message replaces the adapter, and the new adapter's saved selections are
            // loaded before the refresh.
            WidgetSettingActivity.setSingleAdapter(this.activity, new TicketCursorAdapter2(this.activity, cursor, this.activity));
            WidgetSettingActivity.getSingleListView(this.activity).setAdapter(WidgetSettingActivity.getSingleAdapter(this.activity));
            if (WidgetSettingActivity.getSingleAdapter(this.activity) != null) {
                WidgetSettingActivity.getSingleAdapter(this.activity).loadSelections();
                WidgetSettingActivity.getSingleAdapter(this.activity).notifyDataSetChanged();
            }

            // Only a cursor with rows hides the empty state. An empty cursor keeps its adapter but
            // still shows the empty state, as does a message without a cursor, and both paths hide
            // the loading dialog.
            if (cursor.getCount() > 0) {
                WidgetSettingActivity.showEmptyStateOf(this.activity, false);
                this.activity.hideLoadingDialog();
                return;
            }
        }

        WidgetSettingActivity.showEmptyStateOf(this.activity, true);
        this.activity.hideLoadingDialog();
    }
}
