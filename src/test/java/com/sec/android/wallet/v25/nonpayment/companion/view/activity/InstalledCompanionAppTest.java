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


/** An installed companion app opens itself instead of its store page, and the opening is counted. */
@RunWith(RobolectricTestRunner.class)
public class InstalledCompanionAppTest {

    @Test
    public void installedAppOpensInsteadOfStore() throws Exception {
        AppRun run = new AppRun();
        run.server.state.companionApps.add(map("companionAppId", "CA1", "name", "Cinema Plus", "packageName", "com.example.cinema",
                "downloadUrl", "market://details?id=com.example.cinema", "ticketCategory", "T"));
        ComponentName main = new ComponentName("com.example.cinema", "com.example.cinema.Main");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(main, launcher);
        run.signIn();

        ManageCompanionAppListActivity screen = (ManageCompanionAppListActivity) run.start(new Intent(run.app, ManageCompanionAppListActivity.class));
        ListView list = screen.findViewById(R.id.list_popular);
        assertTrue(run.await(() -> list.getChildCount() > 0 && AppRun.shows(list, "Cinema Plus")));
        list.getChildAt(0).findViewById(R.id.primary_button).performClick();

        assertEquals(main, shadowOf(run.app).getNextStartedActivity().getComponent());
        assertTrue(run.await(() -> Integer.valueOf(1).equals(run.server.state.counts.get("open:CA1"))));
    }
}
