/*
 * Acts only on sync results of request type 2 and does not check the result flag. It reloads the
 * ticket's planner save id from the ticket's row into memory, then opens the calendar event.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

class TicketResultCallback implements SyncResultCallback {
    final TicketLoadClickListener loadListener;

    TicketResultCallback(final TicketLoadClickListener loadListener) {
        super();
        this.loadListener = loadListener;
    }

    @Override
    public void onResult(final int requestType, final boolean result) {
        if (requestType == 2) {
            final Cursor cursor = WalletApplication.getInstance().getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, this.loadListener.owner.ticketData.getTicketId()), (String[])null, (String)null, (String[])null, (String)null);
            // The stored id is read before openCalendarEvent, so that call sees the value just
            // saved by the sync.
            if (cursor != null) {
                cursor.moveToFirst();
                this.loadListener.owner.ticketData.setPlannerSaveId(cursor.getLong(cursor.getColumnIndex("TKT_PLANER_SAVE_ID")));
                cursor.close();
            }
            // The event is opened even when the query returned no cursor.
            this.loadListener.owner.openCalendarEvent();
        }
    }
}
