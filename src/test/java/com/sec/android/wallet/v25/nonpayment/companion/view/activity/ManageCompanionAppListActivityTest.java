package com.sec.android.wallet.v25.nonpayment.companion.view.activity;

import static com.sec.android.wallet.server.WalletServer.map;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Companion apps job: the list shows the server's ticket apps; getting one opens its store page and counts the download. */
@RunWith(RobolectricTestRunner.class)
public class ManageCompanionAppListActivityTest {

    @Test
    public void getAppOpensStoreAndCountsDownload() throws Exception {
        AppRun run = new AppRun();
        run.server.state.companionApps.add(map("companionAppId", "CA1", "name", "Cinema Plus", "packageName", "com.example.cinema",
                "downloadUrl", "market://details?id=com.example.cinema", "description", "Movie tickets", "ticketCategory", "T",
                "updateDate", "2026-12-01 10:00:00"));
        run.server.state.companionApps.add(map("companionAppId", "CA2", "name", "Gym Club", "ticketCategory", "M"));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(run.app.getPackageManager()).installPackage(store);
        run.signIn();

        ManageCompanionAppListActivity screen = (ManageCompanionAppListActivity) run.start(new Intent(run.app, ManageCompanionAppListActivity.class));
        ListView list = screen.findViewById(R.id.list_popular);
        assertTrue(run.await(() -> list.getChildCount() > 0 && AppRun.shows(list, "Cinema Plus")));
        assertTrue(!AppRun.shows(list, "Gym Club"));

        list.getChildAt(0).findViewById(R.id.secondary_button).performClick();
        run.idle();
        AppRun.find(run.dialog().getWindow().getDecorView(), screen.getString(R.string.IDS_POM_BUTTON_OK)).performClick();

        Intent market = shadowOf(run.app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=com.example.cinema", market.getDataString());
        assertTrue(run.await(() -> Integer.valueOf(1).equals(run.server.state.counts.get("download:CA1"))));
    }
}
