package com.sec.android.wallet.v25.manage.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

    static List<String> rows(Activity manage) {
        ListView list = (ListView) manage.findViewById(R.id.list_ticket);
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

    @Test
    public void membershipTabListsSortsAndDeletes() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivityTest.ticket(run.server, user, "TK5", "G5", "Bakery Club", 201010, "Bakery Club card");
        run.server.state.ticketDocs.get("TK5").getAsJsonObject("head").add("lastUpdateDate",
                new JsonParser().parse("{value:'20200101',format:'yyyyMMdd'}"));
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        Activity manage = open(run, home, R.string.NOM_CARDS);
        assertTrue(manage instanceof ManageActivity);
        assertTrue(run.await(() -> rows(manage).equals(Arrays.asList("Coffee Club gold", "Bakery Club card"))));

        shadowOf(manage).clickMenuItem(R.id.manage_activity_item2_04f5);
        run.idle();
        ListView choices = (ListView) run.dialog().findViewById(R.id.list);
        choices.performItemClick(choices.getAdapter().getView(1, null, choices), 1, 1);
        assertTrue(run.await(() -> rows(manage).equals(Arrays.asList("Bakery Club card", "Coffee Club gold"))));

        ((ListView) manage.findViewById(R.id.list_ticket)).getChildAt(0).findViewById(R.id.item_container).performLongClick();
        assertNotNull(((ManageActivity) manage).getActionMode());
        ((ManageActivity) manage).getActionMode().getMenu().performIdentifierAction(R.id.wallet_action_delete, 0);
        MainHomeActivityTest.ok();
        assertTrue(run.await(() -> rows(manage).equals(Arrays.asList("Coffee Club gold"))));
        assertEquals(4, user.tickets.size());
    }
}
