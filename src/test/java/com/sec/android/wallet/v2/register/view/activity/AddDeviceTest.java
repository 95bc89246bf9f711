package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.next;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;

import org.junit.Test;

/** A known user on a new device without a phone number registers it in AddDeviceActivity, then is home. */
public class AddDeviceTest extends LoginRun {

    @Test
    public void deviceWithoutPhoneNumberRegisters() {
        knownUser();
        signInFromIntro();

        AddDeviceActivity addDevice = (AddDeviceActivity) next();
        shadowOf(addDevice).clickMenuItem(R.id.action_register);

        assertEquals(MainHomeActivity.class, next().getClass());
        assertEquals(1, server.state.users.get(USER).devices.size());
    }
}
