/*
 * Collects the replies of the settings screen's background queries: a membership cursor (what
 * 1001) and an app-info list (what 1002). Every message, of any kind, lowers the activity's
 * pending-query counter. Per-tab counts are refreshed only once the counter drops below 1, so
 * whichever reply arrives last triggers the update. Each reply also sets the contextual action
 * bar's enabled state when its own tab is current.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

import java.util.Iterator;
import java.util.List;

public class SettingMessageHandler extends Handler {
    final WidgetSettingActivity activity;

    public SettingMessageHandler(WidgetSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // With the counter at 2, the first reply leaves it at 1, so the dialog and the counts
        // wait. The second reply brings it to 0, which hides the dialog and lets the count update
        // run.
        WidgetSettingActivity.decrementPendingQueries(this.activity);
        if (WidgetSettingActivity.getPendingQueries(this.activity) < 1) {
            this.activity.hideLoadingDialog();
        }
        int action = msg.what;
        switch (action) {
            case 1001: {
                Cursor cursor = null;
                if ((msg.obj != null) && ((msg.obj instanceof Cursor))) {
                    cursor = (Cursor) msg.obj;
                }

                // A closed or missing cursor skips the adapter and, on tab 1, just passes true to
                // setCabEnabled.
                if ((cursor != null) && (!cursor.isClosed())) {
                    WidgetSettingActivity.setMembershipAdapter(this.activity, new TicketSelectionAdapter(this.activity, cursor));
                    WidgetSettingActivity.getMembershipListView(this.activity).setAdapter(WidgetSettingActivity.getMembershipAdapter(this.activity));
                    WidgetSettingActivity.getMembershipAdapter(this.activity).loadSelections();
                    if (WidgetSettingActivity.getPendingQueries(this.activity) < 1) {
                        WidgetSettingActivity.updateCountsForTab(this.activity, "MEMBERSHIP");

                        WidgetSettingActivity.updateCountsForTab(this.activity, "PAYMNET");
                    }

                    if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 1) {
                        // On tab 1, setCabEnabled gets true only when the cursor has no rows.
                        WidgetSettingActivity.setCabEnabled(this.activity, cursor.getCount() == 0);
                    }
                    break;
                }

                if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 1) {
                    WidgetSettingActivity.setCabEnabled(this.activity, true);
                }
                break;
            }
            case 1002:
                if ((msg.obj != null) && ((msg.obj instanceof List))) {
                    List appInfoList = (List) msg.obj;

                    if (appInfoList.size() > 0) {
                        if (WidgetSettingActivity.getCardList(this.activity) != null) {
                            // The card list is rebuilt in place: it is cleared, then refilled only
                            // with AppInfo entries whose icon path equals "05", so entries without
                            // an icon path are dropped.
                            WidgetSettingActivity.getCardList(this.activity).clear();
                            AppInfo ai = null;
                            Iterator it = appInfoList.iterator();
                            while (it.hasNext()) {
                                ai = (AppInfo) it.next();
                                if ((ai.getIconPath() != null) && (ai.getIconPath().equals("05"))) {
                                    WidgetSettingActivity.getCardList(this.activity).add(ai);
                                }
                            }

                            WidgetSettingActivity.markInstalledCardsOf(this.activity, WidgetSettingActivity.getCardList(this.activity));
                        }

                        if (WidgetSettingActivity.getPendingQueries(this.activity) < 1) {
                            WidgetSettingActivity.updateCountsForTab(this.activity, "MEMBERSHIP");

                            WidgetSettingActivity.updateCountsForTab(this.activity, "PAYMNET");
                        }

                        // On tab 0, setCabEnabled gets true only when the filtered card list is
                        // empty; for example, five apps with none matching "05" give true.
                        if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 0) {
                            boolean cabEnabled = true;
                            List cardList = WidgetSettingActivity.getCardList(this.activity);
                            if ((cardList != null) && (cardList.size() != 0)) {
                                cabEnabled = false;
                            }
                            WidgetSettingActivity.setCabEnabled(this.activity, cabEnabled);
                        }
                    }

                    break;
                }

                if (WidgetSettingActivity.getTabHost(this.activity).getCurrentTab() == 0) {
                    WidgetSettingActivity.setCabEnabled(this.activity, true);
                }
                break;
            default:
                break;
        }
    }
}
