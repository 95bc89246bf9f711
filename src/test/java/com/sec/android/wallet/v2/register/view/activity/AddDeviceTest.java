package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A known user on a new device without a phone number registers it in AddDeviceActivity, then is home. */
@RunWith(RobolectricTestRunner.class)
public class AddDeviceTest {

    @Test
    public void deviceWithoutPhoneNumberRegisters() throws Exception {
        AppRun run = new AppRun();
        run.knownUser();
        AddDeviceActivity addDevice = (AddDeviceActivity) run.startFromIntro();
        shadowOf(addDevice).clickMenuItem(R.id.action_register);

        assertNotNull(run.follow(MainHomeActivity.class));
        assertEquals(1, run.server.state.users.get("user1").devices.size());
    }
}
