/*
 * Selection listener that ignores which row changed and lets the activity recompute the selection
 * from the whole ticket adapter.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageSelectionListener2 implements SelectionListener {
    final ManageActivity activity;

    public ManageSelectionListener2(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onSelectionChanged(final int id, final boolean checked) {
        activity.updateSelection(ManageActivity.getCursorAdapter(activity));
    }

}
