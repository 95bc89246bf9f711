/*
 * TicketCursorAdapter registers this observer with the ContentResolver for its image, ticket and
 * product-link URIs. On a change it requeries the adapter's open cursor unless the adapter's
 * callback reports busy.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

class TicketContentObserverPrimary extends ContentObserver {

    final TicketCursorAdapter adapter;

    public TicketContentObserverPrimary(TicketCursorAdapter cursorAdapter) {
        // new Handler() binds to the constructing thread's Looper, where onChange then runs.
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
        return true;
    }
}
