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
import unnamed.LoginState;
import unnamed.PaymentMethodDao;
import unnamed.WalletProperties;

/** The home screen's jobs: the user's cards synced from the server, the drawer, sort/select/delete. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeActivityTest {

    /**
     * A user who signed in earlier (the app keeps the server's session) and holds a membership, a
     * coupon and two tickets of one event on the server, and a payment card in the app.
     */
    public static WalletServer.User signedIn(AppRun run) {
        WalletServer.User u = new WalletServer.User("user1");
        u.masterId = "M0001";
        run.server.state.users.put(u.id, u);
        run.server.state.tokens.put("T0001", u.id);
        ticket(run.server, u, "TK1", "G1", "Coffee Club", 201010, "Coffee Club gold");
        ticket(run.server, u, "TK2", "G2", "Pizza Place", 301010, "Pizza 10% off");
        ticket(run.server, u, "TK3", "G3", "City Arena", 105010, "Arena row 1");
        ticket(run.server, u, "TK4", "G3", "City Arena", 105010, "Arena row 2");
        WalletProperties p = WalletProperties.getInstance();
        p.setSwalletId(run.app, u.id);
        p.setSwalletMasterId(run.app, u.masterId);
        p.setSwalletToken(run.app, "T0001");
        p.setHasBeenLoginKey(run.app, true);
        LoginState.setState(-1);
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

    /** The service category of the synced item with this title. */
    public static int category(String title) {
        return title.startsWith("Coffee") ? 201010 : title.startsWith("Pizza") ? 301010 : 105010;
    }

    /** Home after its first login: the offered sync runs TicketSyncActivity and home lists the result. */
    public static MainHomeActivity syncedHome(AppRun run) {
        MainHomeActivity home = (MainHomeActivity) run.start(
                new Intent(run.app, MainHomeActivity.class).putExtra("first_login", true));
        ok();
        Activity sync = run.next();
        assertTrue(sync instanceof TicketSyncActivity);
        assertTrue(run.await(sync::isFinishing));
        shadowOf(home).receiveResult(sync.getIntent(), shadowOf(sync).getResultCode(), null);
        run.await(() -> rows(home).contains("Coffee Club gold"));
        return home;
    }

    /** Taps OK on the dialog showing it. */
    public static void ok() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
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

    @Test
    public void theDrawerAndMenuOpenEachArea() throws Exception {
        AppRun run = new AppRun();
        signedIn(run);
        MainHomeActivity home = (MainHomeActivity) run.start(new Intent(run.app, MainHomeActivity.class)
                .putExtra("openDrawer", true));
        assertTrue(MainHomeActivity.getDrawerMenu(home).isMenuOpen());
        ListView areas = (ListView) home.findViewById(R.id.item_list);
        List<String> opened = new ArrayList<String>();
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            opened.add(started(run));
        }
        assertEquals(java.util.Arrays.asList(".v25.manage.common.view.activity.ManageActivity COUPON",
                ".v25.manage.common.view.activity.ManageActivity MEMBERSHIP",
                ".v25.manage.common.view.activity.ManageActivity TICKET"), opened);

        home.findViewById(R.id.drawer_close).performClick();
        assertEquals(".v25.common.ticketsync.view.activity.TicketSyncActivity null", started(run));
        shadowOf(home).clickMenuItem(R.id.menu_help);
        assertEquals(".v25.support.view.activity.SupportMainActivity null", started(run));
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        assertEquals(".v25.settings.common.view.activity.SettingMainActivity null", started(run));
        home.findViewById(R.id.primary_action_area).performClick();
        assertEquals(".v25.payment.addcard.view.activity.AddCardActivity null", started(run));
    }

    @Test
    public void sortsSelectsAndDeletesCards() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = signedIn(run);
        MainHomeActivity home = syncedHome(run);

        menu(home, R.string.sort_by);
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertTrue(run.await(() -> rows(home).equals(java.util.Arrays.asList("City Arena", "Coffee Club gold", "Pizza 10% off"))));

        menu(home, R.string.delete);
        assertNotNull(home.getActionMode());
        row(home, "Pizza 10% off").performClick();
        MenuItem delete = MainHomeActivity.getActionButton(home);
        assertTrue(delete.isEnabled());
        home.getActionMode().getMenu().performIdentifierAction(delete.getItemId(), 0);
        ok();

        assertTrue(run.await(() -> rows(home).equals(java.util.Arrays.asList("City Arena", "Coffee Club gold"))));
        assertEquals(null, home.getActionMode());
        assertEquals(3, user.tickets.size());
    }
}
