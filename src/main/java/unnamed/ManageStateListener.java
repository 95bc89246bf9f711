/*
 * Reacts to a stamp state change by telling the navigation helper, refreshing the floating button
 * and applying the new state to navigation, in that order. The options menu is rebuilt only while
 * the stamp card type is current.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageStateListener implements ToggleCallback {
    final ManageActivity activity;

    public ManageStateListener(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onStampCountChanged(int newState, boolean animated) {
        if (ManageActivity.getNavigationHelper(activity) != null) {
            ManageActivity.getNavigationHelper(activity).onStampServiceChanged();
        }
        activity.updateFloatingButton();
        ManageActivity.applyNavigationState(activity, newState, animated);
        if (activity.getCurrentType() == CardType.STAMP) {
            activity.invalidateOptionsMenu();
        }
    }
}
