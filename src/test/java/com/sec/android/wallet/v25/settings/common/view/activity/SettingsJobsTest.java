package com.sec.android.wallet.v25.settings.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.location.LocationManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.WalletProperties;

/** The settings jobs, each from the home screen's menu after a sign-in through the app. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {
    private AppRun run;
    private WalletProperties settings;

    @Before
    public void signIn() throws Exception {
        run = new AppRun();
        settings = WalletProperties.getInstance();
        run.signIn();
    }

    private SettingMainActivity settingsMenu() {
        shadowOf(run.current).clickMenuItem(R.id.menu_setting);
        return run.follow(SettingMainActivity.class);
    }

    private <T extends Activity> T open(Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return run.follow(type);
    }

    @Test
    public void deviceNameIsRenamedThenDeleted() {
        SettingMainActivity main = settingsMenu();
        SettingEditDeviceActivity edit = open(main, R.id.setting_edit_device, SettingEditDeviceActivity.class);
        ((EditText) edit.findViewById(R.id.device_name_edit)).setText("Kitchen phone");
        shadowOf(edit).clickMenuItem(1);
        assertTrue(run.await(edit::isFinishing));
        WalletServer.Device device = run.server.state.user("user1").devices.values().iterator().next();
        assertEquals("Kitchen phone", device.nickname);
        assertEquals("Kitchen phone", settings.getNickName(run.app));

        edit = open(main, R.id.setting_edit_device, SettingEditDeviceActivity.class);
        edit.findViewById(R.id.device_delete_button).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.await(edit::isFinishing));
        assertTrue(run.server.state.user("user1").devices.isEmpty());
        assertEquals("", settings.getNickName(run.app));
    }

    @Test
    public void aboutChecksForUpdateShowsLicencesAndTerms() {
        // A store app is installed that opens the update page the version answer named.
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        shadowOf(run.app.getPackageManager()).installPackage(store);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addDataScheme("http");
        ComponentName page = new ComponentName("com.android.vending", "Store");
        shadowOf(run.app.getPackageManager()).addActivityIfNotPresent(page);
        shadowOf(run.app.getPackageManager()).addIntentFilterForActivity(page, web);
        SettingUpdateActivity about = open(settingsMenu(), R.id.setting_update, SettingUpdateActivity.class);

        about.findViewById(R.id.setting_update_check).performClick();
        Intent market = shadowOf(run.app).getNextStartedActivity();
        assertEquals(run.server.url() + "/apps/update", market.getDataString());

        SettingOpenSourceActivity licences = open(about, R.id.setting_open_source, SettingOpenSourceActivity.class);
        assertTrue(AppRun.shows(licences.getWindow().getDecorView(), licences.getString(R.string.open_source_notice)));

        SettingTermsActivity terms = open(about, R.id.setting_terms, SettingTermsActivity.class);
        ListView list = terms.findViewById(R.id.list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        assertTrue(AppRun.shows(list, "Terms of service"));
    }

    @Test
    public void alertTogglesAreStored() {
        SettingAlertActivity alerts = open(settingsMenu(), R.id.setting_alert, SettingAlertActivity.class);
        boolean updates = ((CompoundButton) alerts.findViewById(R.id.tkt_status_alert_button)).isChecked();
        boolean service = ((CompoundButton) alerts.findViewById(R.id.service_info)).isChecked();
        alerts.findViewById(R.id.setting_alert_update_row).performClick();
        alerts.findViewById(R.id.setting_alert_service_row).performClick();
        assertEquals(!updates, settings.isUseTicketUpdatePush(run.app));
        assertEquals(!service, settings.isServiceInfo(run.app));

        // The reminder needs the location, which is off: turned on, it is stored and the user asked.
        shadowOf(run.app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        if (((CompoundButton) alerts.findViewById(R.id.reminder_alert_button)).isChecked()) {
            alerts.findViewById(R.id.setting_alert_reminder_row).performClick();
        }
        alerts.findViewById(R.id.setting_alert_reminder_row).performClick();
        assertTrue(settings.isUseTicketReminder(run.app));
        assertEquals(alerts.getString(R.string.setting_alert_location_message),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
