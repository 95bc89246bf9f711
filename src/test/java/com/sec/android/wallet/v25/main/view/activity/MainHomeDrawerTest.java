package com.sec.android.wallet.v25.main.view.activity;

import static com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Home's drawer and menu open each area the code links. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class MainHomeDrawerTest {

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
        assertEquals(Arrays.asList(".v25.manage.common.view.activity.ManageActivity COUPON",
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

}
