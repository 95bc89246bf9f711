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


/** A storable ticket the server no longer holds is removed from the phone on the next sync. */
@RunWith(RobolectricTestRunner.class)
public class TicketSyncRemovalTest {

    @Test
    public void storableTicketGoneFromServerIsRemovedOnSync() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        run.server.state.ticketDocs.put("TK2", new JsonParser().parse("{head:{version:'2.0',serial:'S2',productId:'P1'},"
                + "product:{productId:'P1',dataStoreYN:'Y',skin:{id:'SK1'}},view:[]}").getAsJsonObject());
        WalletServer.User user = run.server.state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        user.tickets.add(map("ticketId", "TK2", "Last-Modified", WalletServer.httpDate(new Date())));
        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(() -> sync.isFinishing() && TicketDetailActivityTest.stored(sync, "TK2") == 1));

        user.tickets.clear();
        Activity again = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(() -> again.isFinishing() && TicketDetailActivityTest.stored(again, "TK2") == 0));
    }
}
