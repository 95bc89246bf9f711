package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Build;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.common.db.engine.WalletContentProvider;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.view.activity.RestoreMultiPGActivity;
import com.sec.android.wallet.v25.register.view.activity.AddDeviceActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import unnamed.LoginState;
import unnamed.WalletProperties;

/**
 * Job: a new user without a PIN signs in on a second device, which is offered to be added; there
 * the user sets the PIN, then signs in on a third one: the server answers restore, the restore
 * screen asks for the PIN; a wrong one is refused (the screen closes on OK, and the app started
 * again asks anew), the right one restores the user's payment data there.
 */
@RunWith(RobolectricTestRunner.class)
public class RestoreTest {

    @Test
    public void addedWithoutPinRestoredWithIt() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("12", "Y");
        run.signIn();
        WalletServer.User user = run.server.state.user("user1");
        newDevice(run, "second-device");
        Activity addDevice = run.startFromIntro();
        assertTrue(addDevice instanceof AddDeviceActivity);
        shadowOf(addDevice).clickMenuItem(R.id.action_register);
        SettingMultiPGPinCodeActivity setting = SettingMultiPGPinCodeActivityTest.open(run, run.follow(MainHomeActivity.class));
        type(run, setting, "246813");
        type(run, setting, "246813");
        assertTrue(run.await(setting::isFinishing));

        newDevice(run, "third-device");
        Activity screen = run.startFromIntro();
        assertTrue(screen instanceof RestoreMultiPGActivity);
        type(run, screen, "111111");
        type(run, screen, "111111");
        assertTrue(run.await(() -> run.dialog() != null));
        assertTrue(run.server.state.calls.contains("POST /user/user1/restore PMT1N6007"));
        AppRun.find(run.dialog().getWindow().getDecorView(), run.app.getString(android.R.string.ok)).performClick();
        assertTrue(run.await(screen::isFinishing));

        screen = run.startFromIntro();
        assertTrue(screen instanceof RestoreMultiPGActivity);
        type(run, screen, "246813");
        type(run, screen, "246813");
        assertTrue(run.await(screen::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(run.server.state.calls.contains("POST /user/user1/restore 0"));
        assertEquals(3, user.devices.size());
    }

    /** The user's next phone: another serial number, the app installed afresh in a new process. */
    private static void newDevice(AppRun run, String serial) {
        run.current.finish();
        ReflectionHelpers.setStaticField(Build.class, "SERIAL", serial);
        run.app.getContentResolver().delete(WalletContentProvider.PREFERENCE_URI, null, null);
        new File(run.app.getFilesDir(), "Samsung/devkey.db").delete();
        WalletProperties.getInstance().reset();
        LoginState.releaseInstance();
        LoginState.setState(-2);
        WalletApplication.testMode = false;
    }
}
