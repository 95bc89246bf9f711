package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivityTest;

import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/**
 * A known user with a PIN on a new device: the server answers restore, the restore screen asks
 * for the PIN, and the server restores the user's payment data to this device.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Test
    public void pinRestoredOnNewDevice() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("12", "Y");
        WalletServer.User user = run.knownUser();
        user.pin = "pin";
        Activity screen = run.startFromIntro();
        assertTrue(screen instanceof RestoreMultiPGActivity);
        assertTrue(run.server.state.calls.contains("POST /user/signin CMN4N2004"));
        // the PIN the user set on the old device, as this device seals it
        user.pin = sealed(run, "246813");

        SettingMultiPGPinCodeActivityTest.type(run, screen, "246813");
        SettingMultiPGPinCodeActivityTest.type(run, screen, "246813");
        assertTrue(run.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(run.server.state.calls.contains("POST /user/user1/restore 0"));
        assertTrue(user.devices.values().stream().allMatch(d -> d.pgRegistered));
        assertEquals(1, user.devices.size());
    }

    private static String sealed(AppRun run, String pin) throws Exception {
        WalletProperties p = WalletProperties.getInstance();
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        sha.update((p.getUserMappingKey(run.app) + p.getPgcodeKey(run.app)).getBytes("UTF-8"));
        byte[] d = sha.digest(pin.getBytes("UTF-8"));
        for (int i = 0; i < 31; i++) {
            d = sha.digest(d);
        }
        return WalletServer.hex(d);
    }
}
