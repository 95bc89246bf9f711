/*
 * Static helpers over the ticket content provider. They query tickets of one type in a
 * caller-given sort order, deliver the resulting Cursor through a Handler, and stamp last-click
 * times via UpdateLastClickTask.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;

public class TicketDbUtil extends TaskRunner {

	public static Cursor queryTickets(ContentResolver cr, String ticketType, String sortBy){

		// The ticket type is appended as a path segment of the list URI.
		Uri uri = Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI, ticketType);

		Cursor cursor = cr.query(uri, null, null, null, sortBy);

		return cursor;
	}

	/**
	 * The query runs synchronously on the caller's thread; only the result is delivered through
	 * the handler, with what 1001 and the cursor as obj.
	 */
	public static void queryTicketsAsync(ContentResolver cr, String ticketType, final String sortBy, final Handler handler){
		Uri uri = Uri.withAppendedPath(WalletContentProvider.TICKET_LIST_TYPE_URI, ticketType);

		final Cursor cursor = cr.query(uri, null, null, null, sortBy);

		final Message msg = Message.obtain();
		msg.what = 1001;
		msg.obj = cursor;
		handler.sendMessage(msg);
	}

	public static void updateLastClickTimes(Handler handler, Cursor cursor){
		UpdateLastClickTask updateTask = new UpdateLastClickTask(handler, cursor);
		// Calling run() directly executes the update on the current thread.
		updateTask.run();
	}

}
