/*
 * Forwards the cursor's data-set change and invalidation events to TicketCursorAdapter, so the
 * list redraws when the cursor's rows change.
 */
package unnamed;

import android.database.DataSetObserver;

class TicketDataSetObserver extends DataSetObserver {

    final TicketCursorAdapter adapter;

    TicketDataSetObserver(TicketCursorAdapter cursorAdapter) {
        adapter = cursorAdapter;
    }

    @Override
    public void onChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onInvalidated() {
        adapter.notifyDataSetInvalidated();
    }
}
