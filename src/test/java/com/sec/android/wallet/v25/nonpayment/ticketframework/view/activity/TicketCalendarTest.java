package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.CalendarContract;
import android.view.View;

import com.android.providers.calendar.CalendarProviderStandIn;
import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A ticket's planner event goes into the calendar from its detail screen, and leaves it with the ticket. */
@RunWith(RobolectricTestRunner.class)
public class TicketCalendarTest {

    @Test
    public void plannerEventAddedAndRemovedWithTheTicket() throws Exception {
        AppRun run = new AppRun();
        CalendarProviderStandIn.install(run.app);
        run.signIn();
        WalletServer.State state = run.server.state;
        state.skins.put("SK1", new JsonParser().parse("{header:{},view:[]}").getAsJsonObject());
        state.ticketDocs.put("TK3", new JsonParser().parse("{head:{version:'2.0',serial:'S3',productId:'P3'},"
                + "product:{productId:'P3',productName:'Concert',plannerYN:'Y',skin:{id:'SK1'}},view:[],"
                + "planners:[{id:'PL1',schedule:{title:['Concert'],description:'Hall A',allDay:'N',location:'Hall A',"
                + "startDate:{value:'20270105190000',format:'yyyyMMddHHmmss'},"
                + "endDate:{value:'20270105220000',format:'yyyyMMddHHmmss'}}}]}").getAsJsonObject());
        WalletServer.User user = state.user(unnamed.WalletProperties.getInstance().getSwalletId(run.app));
        user.tickets.add(map("ticketId", "TK3", "Last-Modified", WalletServer.httpDate(new Date())));
        Activity sync = run.start(new Intent(run.app, TicketSyncActivity.class));
        assertTrue(run.await(() -> sync.isFinishing() && TicketDetailActivityTest.stored(sync, "TK3") == 1));

        Activity detail = run.start(new Intent(run.app, TicketDetailActivity.class).putExtra(TicketDetailActivity.EXTRA_TICKET_ID, "TK3"));
        View add = detail.findViewById(R.id.ticket_action_button);
        assertTrue(add.isShown() && add.isEnabled());
        add.performClick();
        long[] event = new long[1];
        assertTrue(run.await(() -> (event[0] = plannerId(detail)) > 0));
        try (Cursor c = detail.getContentResolver().query(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event[0]),
                null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("Concert", c.getString(c.getColumnIndex("title")));
            assertEquals("Hall A", c.getString(c.getColumnIndex("eventLocation")));
        }
        // the calendar opens on the new event (the app stores the event's id before it opens it)
        Intent[] open = new Intent[1];
        assertTrue(run.await(() -> (open[0] = shadowOf(run.app).getNextStartedActivity()) != null));
        assertEquals(ContentUris.withAppendedId(CalendarContract.Events.CONTENT_URI, event[0]), open[0].getData());

        shadowOf(detail).clickMenuItem(R.id.menu_ticket_delete);
        ((AlertDialog) run.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.await(() -> events(detail) == 0));
    }

    private static long plannerId(Activity a) {
        try (Cursor c = a.getContentResolver().query(Uri.withAppendedPath(WalletContentProvider.TICKET_URI, "TK3"), null, null, null, null)) {
            return c.moveToFirst() ? c.getLong(c.getColumnIndex("TKT_PLANER_SAVE_ID")) : 0;
        }
    }

    private static int events(Activity a) {
        try (Cursor c = a.getContentResolver().query(CalendarContract.Events.CONTENT_URI, null, null, null, null)) {
            return c.getCount();
        }
    }
}
