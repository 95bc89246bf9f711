package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.open;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.settings;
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

/** Settings, about: the update check, the open-source licences and the terms. */
@RunWith(RobolectricTestRunner.class)
public class AboutJobTest {

    @Test
    public void updateCheckOpensTheStoreThenLicencesAndTermsShow() throws Exception {
        AppRun run = new AppRun();
        // A store app is installed that opens the update page the version answer named.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(run.app.getPackageManager()).installPackage(store);
        ComponentName page = new ComponentName("com.android.vending", "Store");
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(page, web);
        SettingUpdateActivity about = open(run, settings(run, run.signIn()), R.id.setting_update, SettingUpdateActivity.class);

        about.findViewById(R.id.setting_update_check).performClick();
        assertEquals(run.server.url() + "/apps/update", shadowOf(run.app).getNextStartedActivity().getDataString());

        SettingOpenSourceActivity licences = open(run, about, R.id.setting_open_source, SettingOpenSourceActivity.class);
        assertTrue(AppRun.shows(licences.getWindow().getDecorView(), licences.getString(R.string.open_source_notice)));

        SettingTermsActivity terms = open(run, about, R.id.setting_terms, SettingTermsActivity.class);
        ListView list = terms.findViewById(R.id.list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(AppRun.shows(list, "Terms of service"));
    }
}
