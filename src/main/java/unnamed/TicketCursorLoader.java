/*
 * Static helpers that query the ticket list from the content provider and pass the cursor to a
 * handler as message 1001, and that stamp click times onto ticket rows. Both the query and the
 * updates run on the calling thread.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class TicketCursorLoader {

    public static void queryAndSend(final ContentResolver resolver, final String projection, final String sortOrder, final Handler handler) {
        Cursor cursor = queryTickets(resolver, projection, sortOrder);

        Message message = Message.obtain();
        message.what = 1001;
        message.obj = cursor;

        // CursorLoadHandler handles message code 1001 as a loaded ticket cursor and reads it from
        // obj.
        handler.sendMessage(message);
    }

    private static Cursor queryTickets(final ContentResolver resolver,
                                       final String projection, final String sortOrder)
    {
        // Null or empty values are passed through as they are, without encoding.
        String encodedProjection = (TextUtils.isEmpty(projection) == false)? DeviceUtil.encode(projection)
                : projection;

        String encodedSortOrder = (TextUtils.isEmpty(sortOrder) == false)? DeviceUtil.encode(sortOrder)
                : sortOrder;

        // The encoded projection goes into the URI path; the query's own projection argument is
        // passed as null.
        Uri allTicketsUri = Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI,
                encodedProjection);

        Cursor cursor = resolver.query(allTicketsUri, null, null, null, encodedSortOrder);
        return cursor;
    }

    public static void updateTicketClicks(final Handler handler, final Cursor cursor) {
        Runnable updateTask = new TicketClickUpdater(handler, cursor);
        // run is called directly, not on a new thread, so the caller waits until every row has
        // been updated.
        updateTask.run();
    }
}
