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

/** The manage screen's tabs list the synced items, sort them and delete one. */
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
     * (the older one last), sorts them by name through its sort menu item, and deletes the first.
     */
    static void listSortDelete(int tab, int listId, int sortItem, int byName, String newer, String older)
            throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivityTest.ticket(run.server, user, "TK5", "G5", "Apple", MainHomeActivityTest.category(newer), older);
        run.server.state.ticketDocs.get("TK5").getAsJsonObject("head").add("lastUpdateDate",
                new JsonParser().parse("{value:'20200101',format:'yyyyMMdd'}"));
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        Activity manage = open(run, home, tab);
        assertTrue(manage instanceof ManageActivity);
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(newer, older))));

        shadowOf(manage).clickMenuItem(sortItem);
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(byName, null, choices), byName, byName);
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(older, newer))));

        ((ListView) manage.findViewById(listId)).getChildAt(0).findViewById(R.id.item_container).performLongClick();
        assertNotNull(((ManageActivity) manage).getActionMode());
        ((ManageActivity) manage).getActionMode().getMenu().performIdentifierAction(R.id.wallet_action_delete, 0);
        MainHomeActivityTest.ok();
        assertTrue(run.await(() -> rows(manage, listId).equals(Arrays.asList(newer))));
        assertEquals(4, user.tickets.size());
    }

    @Test
    public void membershipTab() throws Exception {
        listSortDelete(R.string.NOM_CARDS, R.id.list_ticket, R.id.action_sort, 1, "Coffee Club gold", "Apple card");
    }

    @Test
    public void couponTab() throws Exception {
        listSortDelete(R.string.NOM_COUPONS, R.id.coupon_list, R.id.action_sort, 2, "Pizza 10% off", "Apple deal");
    }

    @Test
    public void paymentTabListsTheServersCards() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        for (String card : new String[] {"Blue card", "Red card"}) {
            user.paymentMethods.add(WalletServer.map("paymentMethodId", card, "paymentMethodAlias", card,
                    "paymentMethodType", "01", "mainMethodYN", card.startsWith("Blue") ? "Y" : "N",
                    "companyCode", "01", "companyName", "Card company", "regDate", "20261201"));
        }
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(run.await(() -> AppRun.shows(manage.getWindow().getDecorView(), "Blue card")
                && AppRun.shows(manage.getWindow().getDecorView(), "Red card")));
    }
}
