/*
 * Writes the current time into TKT_LAST_CLCK_DT for every ticket row in a cursor through the
 * content provider, then reports completion to a handler as message 1002 with obj false. All of
 * this runs on whichever thread calls run.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

class TicketClickUpdater implements Runnable {
    private Handler handler = null;
    private Cursor cursor = null;

    TicketClickUpdater(final Handler handler, final Cursor cursor) {
        this.handler = handler;
        this.cursor = cursor;
    }

    @Override
    public void run() {
        ContentValues values = null;
        try {
            // A null or empty cursor writes nothing, but the finally block still sends the
            // completion message.
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToFirst();
                ContentResolver resolver = WalletApplication.getInstance().getContentResolver();
                do {
                    int clickCount = cursor.getInt(cursor.getColumnIndex("TKT_LAST_CLCK_DT"));
                    if (clickCount < 1) {
                    }
                    String ticketId = cursor.getString(cursor.getColumnIndex("TKT_ID"));
                    // The id is encoded before it goes into the URI path, the same encoding
                    // TicketCursorLoader applies to its query parts.
                    ticketId = DeviceUtil.encode(ticketId);
                    values = new ContentValues();
                    values.put("TKT_LAST_CLCK_DT", System.currentTimeMillis());
                    Uri uri = Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId);
                    // Each row is updated on its own ticket URI; the cursor is left on its last
                    // row and is not closed here.
                    resolver.update(uri, values, null, null);
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            // Do Nothing Here
        } finally {
            // Completion is reported after an error too, so the waiting caller still gets its
            // message.
            if (handler != null) {
                Message message = Message.obtain();
                message.what = 1002;
                message.obj = false;
                handler.sendMessage(message);
            }
            // Nulling the handler means a second run sends no further message.
            handler = null;
        }
    }
}
