/*
 * Adapts a FragmentActivity to the ViewFinder interface, so each lookup by view id goes straight
 * to the activity's findViewById.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;
import android.view.View;

public class ActivityViewFinder implements ViewFinder {
    final FragmentActivity activity;

    public ActivityViewFinder(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public View findView(int id) {
        return activity.findViewById(id);
    }
}
