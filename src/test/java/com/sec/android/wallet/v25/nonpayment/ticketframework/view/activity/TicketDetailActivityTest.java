package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.customview.BarcodeView;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Tickets job: a ticket held on the server is synced to the phone, shown with its barcode and deleted on both. */
@RunWith(RobolectricTestRunner.class)
public class TicketDetailActivityTest {

    static int stored(Activity a, String id) {
        try (Cursor c = a.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, id), null, null, null, null)) {
            return c.getCount();
        }
    }

    /** After sign-in, the server holds ticket TK1 of the product, barcode SEAT-12A; the ticket is synced and opened. */
    static Activity openSynced(AppRun run, String product) {
        run.signIn();
        WalletServer.State state = run.server.state;
        state.skins.put("SK1", new JsonParser().parse("{header:{},view:[{id:'MAIN_BARCODE_a',fieldTypeCode:'001',"
                + "barcode:{type:'CODE_128',charSet:'ISO8859-1'}}]}").getAsJsonObject());
        state.ticketDocs.put("TK1", new JsonParser().parse("{head:{version:'2.0',serial:'S1',productId:'P1'},"
                + "product:" + product + ",view:[{id:'MAIN_BARCODE_a',"
                + "barcode:{value:'SEAT-12A',type:'CODE_128',caption:'Seat 12A'}}]}").getAsJsonObject());
        WalletServer.User user = state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        user.tickets.add(map("ticketId", "TK1", "Last-Modified", WalletServer.httpDate(new Date())));

        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(sync::isFinishing));
        assertEquals(1, stored(sync, "TK1"));
        return run.start(new Intent(run.app, TicketDetailActivity.class).putExtra(TicketDetailActivity.EXTRA_TICKET_ID, "TK1"));
    }

    @Test
    public void syncedTicketShowsBarcodeAndIsDeleted() throws Exception {
        AppRun run = new AppRun();
        Activity detail = openSynced(run, "{productId:'P1',productName:'Concert',skin:{id:'SK1'}}");
        WalletServer.User user = run.server.state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        BarcodeView barcode = detail.findViewById(R.id.ticket_barcode_view);
        assertEquals(BarcodeFormat.CODE_128, barcode.getBarcodeFormat());
        assertEquals("SEAT-12A", barcode.getBarcodeValue());
        assertEquals("Seat 12A", barcode.getCaption());

        shadowOf(detail).clickMenuItem(R.id.menu_ticket_delete);
        ((AlertDialog) run.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.await(() -> user.tickets.isEmpty() && stored(detail, "TK1") == 0));
        assertTrue(run.await(detail::isFinishing));
    }
}
