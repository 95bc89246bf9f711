package com.sec.android.wallet.v25.manage.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The manage screen's tabs list the synced items, sort them and delete one (membership, coupons, payment). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ManageActivityTest {

    static List<String> rows(Activity manage, int listId) {
        ListView list = (ListView) manage.findViewById(listId);
        List<String> titles = new ArrayList<String>();
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            TextView title = (TextView) list.getChildAt(i).findViewById(R.id.textA);
            if (title != null && title.isShown()) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    /** Opens the manage tab the drawer row with this title opens. */
    static Activity open(AppRun run, MainHomeActivity home, int title) {
        ListView areas = (ListView) home.findViewById(R.id.item_list);
        for (int i = 0; i < areas.getAdapter().getCount(); i++) {
            TextView name = (TextView) areas.getAdapter().getView(i, null, areas).findViewById(R.id.ticket_item_adapter_title_text_0270);
            if (name.getText().toString().equals(run.app.getString(title))) {
                areas.performItemClick(areas.getAdapter().getView(i, null, areas), i, i);
            }
        }
        // the drawer opens the tab 400 ms after the tap
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        return run.next();
    }

    /**
     * Opens the tab from home's drawer and checks that it lists the two synced items of its kind
     * (the older one last), sorts them by name through its sort menu item and deletes the first;
     * back returns home.
     */
    static void listSortDelete(AppRun run, MainHomeActivity home, int tab, int listId, int sort, int byName, String newer,
            String older) throws Exception {
        Activity manage = open(run, home, tab);
        assertTrue(manage instanceof ManageActivity);
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(newer, older))));

        shadowOf(manage).clickMenuItem(sort);
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(byName, null, choices), byName, byName);
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(older, newer))));

        ((ListView) manage.findViewById(listId)).getChildAt(0).findViewById(R.id.item_container).performLongClick();
        assertNotNull(((ManageActivity) manage).getActionMode());
        ((ManageActivity) manage).getActionMode().getMenu().performIdentifierAction(R.id.wallet_action_delete, 0);
        MainHomeActivityTest.ok();
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(newer))));
        manage.onBackPressed();
    }

    @Test
    public void tabsListSortAndDeleteTheirItems() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivityTest.ticket(run.server, user, "TK5", "G5", "Apple", 201010, "Apple card");
        MainHomeActivityTest.ticket(run.server, user, "TK6", "G6", "Apple Deals", 301010, "Apple deal");
        for (String older : new String[] {"TK5", "TK6"}) {
            run.server.state.ticketDocs.get(older).getAsJsonObject("head").add("lastUpdateDate",
                    new JsonParser().parse("{value:'20200101',format:'yyyyMMdd'}"));
        }
        for (String card : new String[] {"Blue card", "Red card"}) {
            user.paymentMethods.add(WalletServer.map("paymentMethodId", card, "paymentMethodAlias", card,
                    "paymentMethodType", "01", "mainMethodYN", card.startsWith("Blue") ? "Y" : "N",
                    "companyCode", "01", "companyName", "Card company", "regDate", card.startsWith("Blue") ? "20261201" : "20261210"));
        }
        // a partner account (type "03") the app removes itself
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "PP1", "paymentMethodName", "Green account",
                "paymentMethodAlias", "green@example.com", "paymentMethodType", "03", "mainMethodYN", "N",
                "companyCode", "03", "companyName", "Pay partner", "regDate", "20261205", "removeURL", "APP"));
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        listSortDelete(run, home, R.string.NOM_CARDS, R.id.list_ticket, R.id.action_sort, 1, "Coffee Club gold", "Apple card");
        listSortDelete(run, home, R.string.NOM_COUPONS, R.id.coupon_list, R.id.action_sort, 2, "Pizza 10% off", "Apple deal");
        assertEquals(4, user.tickets.size());

        // the payment tab, as the wallet's payment list link opens it (ManageRedirectHandler), lists the
        // user's methods, the main one first
        Activity payment = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "ONLINEPAYMENT")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(run.await(() -> methods(payment).equals(Arrays.asList("Blue card", "Red card", "Green account"))));
        // its edit item sorts them by name, the main card first
        shadowOf(payment).clickMenuItem(R.id.menu_edit);
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertEquals(Arrays.asList("Blue card", "Green account", "Red card"), methods(payment));
        // a long press removes the partner account on the server
        ListView list = (ListView) payment.findViewById(R.id.ams_card_list);
        list.getAdapter().getView(1, null, list).findViewById(R.id.paymentLayout1).performLongClick();
        MainHomeActivityTest.ok();
        assertTrue(run.await(() -> methods(payment).equals(Arrays.asList("Blue card", "Red card"))));
        assertEquals(2, user.paymentMethods.size());
    }

    /** Back closes the manage screen (as the wallet's payment list link opens it) without a crash. */
    @Test
    public void backClosesTheScreen() throws Exception {
        AppRun run = new AppRun();
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "ONLINEPAYMENT"));
        run.back(manage);
        assertTrue(manage.isDestroyed());
    }

    /** The names of the payment tab's rows, top to bottom. */
    static List<String> methods(Activity payment) {
        ListView list = (ListView) payment.findViewById(R.id.ams_card_list);
        List<String> names = new ArrayList<String>();
        for (int i = 0; list != null && i < list.getAdapter().getCount(); i++) {
            names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.payment_card_name)).getText().toString());
        }
        return names;
    }
}
