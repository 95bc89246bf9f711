package com.sec.android.wallet.v25.main.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.ticketsync.view.activity.TicketSyncActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

import unnamed.AppInfo;
import unnamed.PaymentMethodDao;
import unnamed.WalletProperties;

/** Home lists the user's cards synced from the server and opens one. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeActivityTest {

    /** Home as the user's first start (AppRun.signIn) left it. */
    static MainHomeActivity signedInHome;

    /**
     * A new user signs in (intro, account, terms, join) and then holds a membership, a coupon and
     * two tickets of one event on the server, and a payment card in the app.
     */
    public static WalletServer.User signedIn(AppRun run) {
        signedInHome = run.signIn();
        assertNotNull(signedInHome);
        WalletServer.User u = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        ticket(run.server, u, "TK1", "G1", "Coffee Club", 201010, "Coffee Club gold");
        ticket(run.server, u, "TK2", "G2", "Pizza Place", 301010, "Pizza 10% off");
        ticket(run.server, u, "TK3", "G3", "City Arena", 105010, "Arena row 1");
        ticket(run.server, u, "TK4", "G3", "City Arena", 105010, "Arena row 2");
        AppInfo card = new AppInfo();
        card.setPackageName("PM1");
        card.setLabel("My credit card");
        PaymentMethodDao.getInstance(run.app).insertPaymentMethod(card);
        return u;
    }

    public static void ticket(WalletServer s, WalletServer.User u, String id, String group, String name, int category,
            String label) {
        s.state.ticketDocs.put(id, new JsonParser().parse("{head:{version:'1',serial:'S" + id + "'},group:{groupId:'"
                + group + "',groupName:'" + name + "'},product:{productId:'P" + id + "',serviceCategoryId:" + category
                + ",dataStoreYN:'Y',skin:{id:'SK1'}},view:[{id:'ABSTRACT_LABEL',text:{value:'" + label + "'}}]}")
                .getAsJsonObject());
        u.tickets.add(WalletServer.map("ticketId", id, "Last-Modified", "Sat, 19 Dec 2026 01:00:00 GMT"));
    }

    /** The signed-in home after the drawer's sync ran TicketSyncActivity: it lists what the server holds. */
    public static MainHomeActivity syncedHome(AppRun run) {
        MainHomeActivity home = signedInHome;
        home.findViewById(R.id.drawer_close).performClick();
        Activity sync = run.next();
        assertTrue(sync instanceof TicketSyncActivity);
        assertTrue(run.await(sync::isFinishing));
        shadowOf(home).receiveResult(sync.getIntent(), shadowOf(sync).getResultCode(), null);
        run.await(() -> rows(home).contains("Coffee Club gold"));
        return home;
    }

    /** Taps OK on the latest dialog showing one. */
    public static void ok() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        List<android.app.Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.app.Dialog d = shown.get(i);
            if (d.isShowing() && d.findViewById(R.id.dialog_ok) != null) {
                d.findViewById(R.id.dialog_ok).performClick();
                return;
            }
        }
        throw new AssertionError("no dialog with OK");
    }

    /** The titles of the list's card rows, top to bottom. */
    static List<String> rows(Activity home) {
        ListView list = (ListView) home.findViewById(R.id.main_home_list);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textA);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static View row(Activity home, String title) {
        return ((View) AppRun.find(home.findViewById(R.id.main_home_list), title).getParent().getParent());
    }

    @Test
    public void listsTheUsersCardsFromTheServerAndOpensOne() throws Exception {
        AppRun run = new AppRun();
        signedIn(run);
        MainHomeActivity home = syncedHome(run);

        assertEquals(3, rows(home).size());
        assertTrue(rows(home).containsAll(java.util.Arrays.asList("Coffee Club gold", "Pizza 10% off", "City Arena")));
        assertTrue(AppRun.shows(row(home, "City Arena"), "2"));
        assertEquals("1", ((TextView) home.findViewById(R.id.total_count)).getText().toString());

        row(home, "Pizza 10% off").performClick();
        Intent opened = shadowOf(run.app).getNextStartedActivity();
        assertEquals(TicketDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("TK2", opened.getStringExtra("TICKET_DETAIL_EXTRA_TICKET_ID"));
    }

    /** Taps the options menu entry with the title. */
    static void menu(Activity a, int title) {
        RoboMenu m = new RoboMenu(a);
        a.onCreateOptionsMenu(m);
        a.onPrepareOptionsMenu(m);
        for (int i = 0; i < m.size(); i++) {
            if (a.getString(title).contentEquals(m.getItem(i).getTitle())) {
                a.onOptionsItemSelected(m.getItem(i));
            }
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    static String started(AppRun run) {
        run.idle();
        Intent next = shadowOf(run.app).getNextStartedActivity();
        return next == null ? null : next.getComponent().getShortClassName() + " " + next.getStringExtra("MANAGE_EXTRA_TYPE");
    }

}
