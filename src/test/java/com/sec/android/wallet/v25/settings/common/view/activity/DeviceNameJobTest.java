package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.open;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.WalletProperties;

/** Settings, device name: renamed on the server, then the device deleted. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameJobTest {

    @Test
    public void deviceNameIsRenamedThenDeleted() throws Exception {
        AppRun run = new AppRun();
        SettingMainActivity main = settings(run, run.signIn());
        SettingEditDeviceActivity edit = open(run, main, R.id.setting_edit_device, SettingEditDeviceActivity.class);
        ((EditText) edit.findViewById(R.id.device_name_edit)).setText("Kitchen phone");
        shadowOf(edit).clickMenuItem(1);
        assertTrue(run.await(edit::isFinishing));
        WalletServer.Device device = run.server.state.user("user1").devices.values().iterator().next();
        assertEquals("Kitchen phone", device.nickname);
        assertEquals("Kitchen phone", WalletProperties.getInstance().getNickName(run.app));

        SettingEditDeviceActivity delete = open(run, main, R.id.setting_edit_device, SettingEditDeviceActivity.class);
        delete.findViewById(R.id.device_delete_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(run.await(delete::isFinishing));
        assertTrue(run.server.state.user("user1").devices.isEmpty());
        assertEquals("", WalletProperties.getInstance().getNickName(run.app));
    }
}
