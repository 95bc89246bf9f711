package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.open;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.location.LocationManager;
import android.widget.CompoundButton;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.WalletProperties;

/** Settings, alerts: each toggle is stored; the reminder asks for the location it needs. */
@RunWith(RobolectricTestRunner.class)
public class AlertsJobTest {

    @Test
    public void alertTogglesAreStored() throws Exception {
        AppRun run = new AppRun();
        WalletProperties settings = WalletProperties.getInstance();
        SettingAlertActivity alerts = open(run, settings(run, run.signIn()), R.id.setting_alert, SettingAlertActivity.class);
        boolean updates = ((CompoundButton) alerts.findViewById(R.id.tkt_status_alert_button)).isChecked();
        boolean service = ((CompoundButton) alerts.findViewById(R.id.service_info)).isChecked();
        alerts.findViewById(R.id.setting_alert_update_row).performClick();
        alerts.findViewById(R.id.setting_alert_service_row).performClick();
        assertEquals(!updates, settings.isUseTicketUpdatePush(run.app));
        assertEquals(!service, settings.isServiceInfo(run.app));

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
