/*
 * Resolves a beacon redirect to a stored ticket and opens that ticket's detail screen above a
 * fresh home screen. The URI's whole query string is the beacon id, which is looked up in the
 * ticket-beacon table. A blank id, a null cursor or no matching row falls back to
 * RedirectActivity's home add popup.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

public class BeaconTicketRedirectHandler implements RedirectHandler {
    public BeaconTicketRedirectHandler() {
    }

    @Override
    public void handle(RedirectActivity activity, Uri data) {
        // getQuery returns the raw text after '?', so for "...?B12" the id is "B12"; no named
        // parameter is parsed.
        String beaconId = data.getQuery();
        if(beaconId == null || beaconId.trim().equals("")) {
            RedirectActivity.showHomeAddPopup(activity);
            return;
        }
        Cursor c = activity.getContentResolver().query(
                WalletContentProvider.TICKET_BEACON_URI,
                null, "BCON_ID = ?", new String[] {beaconId}, null
        );
        if(c != null) {
            // Only the first matching row is used, and any further rows for the same beacon id are
            // ignored.
            if(c.getCount() > 0 && c.moveToFirst()) {
                Intent[] intents = new Intent[2];
                // startActivities launches both in order: home restarts as the root of a new task
                // with the ticket detail on top, so Back from the detail returns to home.
                intents[0] = Intent.makeRestartActivityTask(
                        new ComponentName(activity, MainHomeActivity.class)
                );
                intents[0].putExtra("COME_FROM_ALERT", true);
                intents[1] = new Intent(
                        WalletApplication.getInstance(),
                        TicketDetailActivity.class
                );
                intents[1].putExtra(
                        "TICKET_DETAIL_EXTRA_TICKET_ID",
                        c.getString(c.getColumnIndex("TKT_ID"))
                );
                intents[1].putExtra("FROM_NOTI", true);
                activity.startActivities(intents);
            } else {
                LogUtil2.info("RedirectActivity", "Beacon Id is null");
                RedirectActivity.showHomeAddPopup(activity);
            }
            c.close();
        } else {
            LogUtil2.info("RedirectActivity", "Beacon Id is null");
            RedirectActivity.showHomeAddPopup(activity);
        }
    }
}
