/*
 * Long-click listener that always returns true, so the web view consumes long presses and no
 * default action runs.
 */
package unnamed;

import android.view.View;

class ConsumeLongClickListener2 implements android.view.View.OnLongClickListener {
    final McomMembershipAddListFragment fragment;

    ConsumeLongClickListener2(McomMembershipAddListFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View view)
    {
        return true;
    }
}
