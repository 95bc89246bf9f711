package com.sec.android.wallet.v25.settings.common.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

import unnamed.WalletProperties;

/** The device name's rules: at most 16 characters, saved only when it is a new, non-empty name. */
@RunWith(RobolectricTestRunner.class)
public class DeviceNameRulesTest {

    @Test
    public void nameIsCutAt16AndSavedOnlyWhenNewAndNotEmpty() throws Exception {
        AppRun run = new AppRun();
        WalletProperties.getInstance().setNickName(run.app, "Phone");
        SettingEditDeviceActivity edit = (SettingEditDeviceActivity) run.start(new Intent(run.app, SettingEditDeviceActivity.class));
        EditText name = edit.findViewById(R.id.device_name_edit);
        assertFalse(saveEnabled(edit));

        for (char c : "1234567890AB".toCharArray()) {
            name.append(String.valueOf(c));
        }
        assertEquals("Phone1234567890A", name.getText().toString());
        assertTrue(saveEnabled(edit));

        name.setText("   ");
        assertFalse(saveEnabled(edit));
        edit.findViewById(R.id.clear_button).performClick();
        assertEquals("", name.getText().toString());
        assertEquals(android.view.View.GONE, edit.findViewById(R.id.clear_button).getVisibility());
    }

    private static boolean saveEnabled(SettingEditDeviceActivity edit) {
        Menu menu = new RoboMenu(edit);
        edit.onCreateOptionsMenu(menu);
        return menu.findItem(1).isEnabled();
    }
}
