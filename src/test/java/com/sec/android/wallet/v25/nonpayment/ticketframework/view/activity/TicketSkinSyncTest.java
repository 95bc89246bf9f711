package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket whose skin the server changed is shown with the new skin after the next sync. */
@RunWith(RobolectricTestRunner.class)
public class TicketSkinSyncTest {

    private static String skin(String colour) {
        return "{header:{},view:[{id:'BACKGROUND',fieldTypeCode:'005',image:{type:'color',value:'" + colour + "'}}]}";
    }

    @Test
    public void changedSkinIsShownAfterSync() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        WalletServer.State state = run.server.state;
        state.skins.put("SK1", new JsonParser().parse(skin("112233")).getAsJsonObject());
        state.ticketDocs.put("TK1", new JsonParser().parse("{head:{version:'2.0',serial:'S1',productId:'P1'},"
                + "product:{productId:'P1',productName:'Concert',skin:{id:'SK1'}},view:[]}").getAsJsonObject());
        WalletServer.User user = state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        user.tickets.add(map("ticketId", "TK1", "Last-Modified", WalletServer.httpDate(new Date())));
        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(() -> sync.isFinishing() && TicketDetailActivityTest.stored(sync, "TK1") == 1));

        // the server changes the ticket's skin; the ticket is modified later than the phone's copy
        state.skins.put("SK1", new JsonParser().parse(skin("445566")).getAsJsonObject());
        user.tickets.get(0).put("Last-Modified", WalletServer.httpDate(new Date(System.currentTimeMillis() + 3600_000)));
        Activity again = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(again::isFinishing));

        Activity detail = run.start(new Intent(run.app, TicketDetailActivity.class).putExtra(TicketDetailActivity.EXTRA_TICKET_ID, "TK1"));
        assertEquals(0xFF445566, ((ColorDrawable) detail.findViewById(R.id.ticket_expanded_main).getBackground()).getColor());
    }
}
