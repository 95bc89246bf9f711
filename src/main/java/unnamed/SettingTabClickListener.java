/*
 * Handles a pick from the action bar's spinner on the settings screen. The clicked view's String
 * tag is matched against the first entry of two title arrays: one selects every row of the active
 * adapter, and the other clears it and prunes widget items. In multi mode, tab 0 targets the
 * payment adapter and tab 1 the membership adapter; otherwise the single adapter is used.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingTabClickListener implements OnItemViewClickListener {
    final WidgetSettingActivity activity;

    public SettingTabClickListener(WidgetSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemViewClick(View view) {
        // The spinner dropdown is closed before acting, whatever was picked.
        WidgetSettingActivity.getCabSpinner(this.activity).detachFromWindowSafely();
        // A view without a String tag gets only the spinner close. The spinner adapter is
        // refreshed for any String tag, even one that matches neither title.
        if ((view != null) && (view.getTag() != null) && ((view.getTag() instanceof String))) {
            if (((String) view.getTag()).equals(WidgetSettingActivity.getSpinnerTitles(this.activity)[0])) {
                if (WidgetSettingActivity.isMultiMode(this.activity)) {
                    if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 0) {
                        WidgetSettingActivity.getPaymentAdapter(this.activity).selectAll(true);
                    } else if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 1) {
                        WidgetSettingActivity.getMembershipAdapter(this.activity).selectAll(true);
                    }
                } else {
                    WidgetSettingActivity.getSingleAdapter(this.activity).selectAll(true);
                }
            } else if (((String) view.getTag()).equals(WidgetSettingActivity.getSpinnerTitlesAlt(this.activity)[0])) {
                if (WidgetSettingActivity.isMultiMode(this.activity)) {
                    if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 0) {
                        WidgetSettingActivity.getPaymentAdapter(this.activity).selectAll(false);
                        // filterWidgetItems gets (true, false) with the tab 0 clear and (false,
                        // true) with the tab 1 clear. In single mode the whole widget item list is
                        // cleared instead.
                        this.activity.filterWidgetItems(true, false);
                    } else if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 1) {
                        WidgetSettingActivity.getMembershipAdapter(this.activity).selectAll(false);
                        this.activity.filterWidgetItems(false, true);
                    }
                } else {
                    WidgetSettingActivity.getSingleAdapter(this.activity).selectAll(false);
                    WidgetSettingActivity.getWidgetItems(this.activity).clear();
                }
                // After a clear the spinner's selected index returns to 0, while a select-all
                // leaves it as it is.
                WidgetSettingActivity.getCabSpinnerAdapter(this.activity).setSelectedIndex(0);
            }
            WidgetSettingActivity.getCabSpinnerAdapter(this.activity).notifyDataSetChanged();
        }
    }
}
