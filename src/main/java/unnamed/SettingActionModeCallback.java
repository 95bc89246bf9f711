/*
 * Action-mode callback for the widget settings screen. It installs the edit menu and a custom bar
 * view, and ending the mode in any way finishes the activity without a transition animation.
 */
package unnamed;

import android.os.Handler;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingActionModeCallback implements ActionMode.Callback {
    final WidgetSettingActivity activity;

    public SettingActionModeCallback(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
        actionMode.getMenuInflater().inflate(R.menu.menu_actionbar_widget_setting, menu);
        WidgetSettingActivity.setEditMenuItem(this.activity, menu.findItem(R.id.action_bar_menu_item_edit));
        actionMode.setCustomView(WidgetSettingActivity.getActionBarView(this.activity));
        actionMode.setTitle("");
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        // Returning false tells the framework the menu was not changed.
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_bar_menu_item_edit:
                // The reload-pending flag turns repeat taps on edit into no-ops once a save has
                // begun. onDataChanged and updateWidgetOf run first; then, after 250 ms,
                // ActionModeFinishTask hides the loading dialog and finishes.
                if (!WidgetSettingActivity.isReloadPending(this.activity)) {
                    WidgetSettingActivity.setReloadPending(this.activity, true);

                    this.activity.onDataChanged();

                    WidgetSettingActivity.updateWidgetOf(this.activity);

                    new Handler().postDelayed(new ActionModeFinishTask(this), 250L);
                }
                break;
            default:
                // Any other item finishes at once, skipping the onDataChanged and widget update
                // steps.
                this.activity.finish();
        }
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        this.activity.finish();
        this.activity.overridePendingTransition(0, 0);
    }
}
