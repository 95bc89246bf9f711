/*
 * TicketCursorAdapter registers this observer on its cursor. Each content change requeries that
 * cursor unless it is closed or missing, or the adapter's callback reports busy.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class TicketContentObserverSecondary extends ContentObserver {

    final TicketCursorAdapter adapter;

    public TicketContentObserverSecondary(TicketCursorAdapter cursorAdapter) {
        super(new Handler());
        adapter = cursorAdapter;
    }

    @Override
    public void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if ((adapter.callbackRef == null || adapter.callbackRef.get() == null || !adapter.callbackRef
            .get().isBusy()) && adapter.cursor != null && !adapter.cursor.isClosed()) {
            adapter.cursor.requery();
        }
    }

    @Override
    public boolean deliverSelfNotifications() {
        // Returning true means changes the cursor itself causes are delivered here too.
        return true;
    }
}
