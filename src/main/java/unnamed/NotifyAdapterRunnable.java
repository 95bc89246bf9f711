/*
 * Tells the ticket adapter to redraw after CursorLoadHandler installs a cursor; the null check
 * covers the case where no adapter is set when it runs.
 */
package unnamed;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class NotifyAdapterRunnable implements Runnable {
    final CursorLoadHandler owner;

    NotifyAdapterRunnable(CursorLoadHandler owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        if (ManageActivity.getCursorAdapter(this.owner.activity) != null) {
            ManageActivity.getCursorAdapter(this.owner.activity).notifyDataSetChanged();
        }
    }
}
