package com.sec.android.wallet.v25.manage.common.view.activity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Where the server offers the stores' (CPG) memberships, the drawer's stores tab lists them. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ManageCpgTabTest {

    @Test
    public void storesTabListsTheStoreMemberships() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("04", "Y");
        WalletServer.User user = MainHomeActivityTest.signedIn(run);
        MainHomeActivityTest.ticket(run.server, user, "TK7", "G7", "Mart", 202010, "Mart points");
        MainHomeActivity home = MainHomeActivityTest.syncedHome(run);

        Activity stores = ManageActivityTest.open(run, home, R.string.NOM_STORES);
        assertTrue(stores instanceof ManageActivity);
        assertTrue(run.await(() -> AppRun.shows(stores.getWindow().getDecorView(), "Mart points")));
    }
}
