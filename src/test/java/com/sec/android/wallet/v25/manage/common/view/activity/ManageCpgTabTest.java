package com.sec.android.wallet.v25.manage.common.view.activity;

import static org.junit.Assert.assertFalse;

import com.google.gson.JsonParser;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Where the server offers the stores' (CPG) memberships, the drawer's stores tab lists them, sorts
 * them by their value through its sort item and deletes one.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ManageCpgTabTest {

    @Test
    public void storesTabListsSortsAndDeletesTheStoreMemberships() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("04", "Y");
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivityTest.ticket(run.server, user, "TK7", "G7", "Mart", 202010, "Mart points");
        MainHomeActivityTest.ticket(run.server, user, "TK8", "G8", "Bazaar", 202010, "Bazaar bonus");
        run.server.state.ticketDocs.get("TK8").getAsJsonObject("head").add("lastUpdateDate",
                new JsonParser().parse("{value:'20200101',format:'yyyyMMdd'}"));
        // the stores tab sorts "by name" on the card's first value
        run.server.state.ticketDocs.get("TK7").getAsJsonArray("view").add(new JsonParser().parse("{id:'ABSTRACT_VALUE1',text:{value:'M-200'}}"));
        run.server.state.ticketDocs.get("TK8").getAsJsonArray("view").add(new JsonParser().parse("{id:'ABSTRACT_VALUE1',text:{value:'B-100'}}"));
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        ManageActivityTest.listSortDelete(run, home, R.string.NOM_STORES, R.id.list_ticket, R.id.menu_delete, 1,
                "Mart points", "Bazaar bonus");
        assertFalse(user.tickets.toString().contains("TK8"));
    }
}
