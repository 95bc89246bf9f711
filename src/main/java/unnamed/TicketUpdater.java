package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.WalletApplication;

/**
 * Ticket and card reads and writes of the widget screens.
 */
public class TicketUpdater {

    /** Marks the ticket as opened at clickTime (TKT_LAST_CLCK_DT). */
    public static void updateTicket(ContentResolver cr, String ticketId, long clickTime) {
        ContentValues values = new ContentValues();
        values.put("TKT_LAST_CLCK_DT", clickTime);
        cr.update(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, ticketId), values, null, null);
    }

    /** Posts the widget's tickets, newest first, as message 1001. */
    public static void loadTickets(ContentResolver cr, Handler handler) {
        TicketDbUtil.queryTicketsAsync(cr, "widget", "TKT_SVR_STRE_DT DESC", handler);
    }

    /** Posts the list of payment methods (AppInfo) as message 1002. */
    public static void loadCards(ContentResolver cr, Handler handler) {
        Message msg = Message.obtain(handler, 1002,
                PaymentMethodDao.getInstance(WalletApplication.getInstance()).getAllPaymentMethods());
        handler.sendMessage(msg);
    }
}
