package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.AppLockRulesTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CryptoUtil2;
import unnamed.WalletProperties;

/**
 * App lock through the settings' security menu: a PIN set and changed, the lock screen when the
 * user comes back to the app, a wrong PIN, the forgotten PIN, the fingerprint on and off.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLockJobsTest {
    private AppRun run;
    private WalletProperties settings;

    @Before
    public void setUp() throws Exception {
        run = new AppRun();
        settings = WalletProperties.getInstance();
        SpassFingerprint.setRegisteredFinger(false);
        SpassFingerprint.setMatching(false);
        AppLockRulesTest.unlock(settings, run);
    }

    @After
    public void tearDown() {
        AppLockRulesTest.unlock(settings, run);
    }

    /** The lock the user set on an earlier run, with PIN 1234. */
    private void lockedEarlier() {
        settings.setPass(run.app, CryptoUtil2.encryptPin(run.app, "1234"));
        settings.setLock(run.app, true);
    }

    private SettingSecurityMenuActivity securityMenu(Activity home) {
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        run.follow(SettingMainActivity.class).findViewById(R.id.setting_security).performClick();
        return run.follow(SettingSecurityMenuActivity.class);
    }

    @Test
    public void pinSetThenChanged() {
        SettingSecurityMenuActivity security = securityMenu(run.signIn());
        security.findViewById(R.id.app_lock).performClick();
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.btn_pin_setup).performClick();
        SettingLockPinEditActivity edit = run.follow(SettingLockPinEditActivity.class);
        type(run, edit, "12341234");
        edit.findViewById(R.id.btn_pin_del).performClick();
        assertTrue(settings.isLock(run.app));

        // The change asks for the lock first, then the current PIN and the new one twice.
        security.findViewById(R.id.app_lock).performClick();
        type(run, run.follow(SettingLockPinActivity.class), "1234");
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.fast_pay_change_pin_btn).performClick();
        edit = run.follow(SettingLockPinEditActivity.class);
        type(run, edit, "123456785678");
        edit.findViewById(R.id.btn_pin_del).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(CryptoUtil2.encryptPin(run.app, "5678"), settings.getPass(run.app));
    }

    @Test
    public void backInTheAppThePinIsAskedAndAWrongOneRefused() {
        lockedEarlier();
        run.leaveAndReturn(run.signIn());
        run.follow(SettingLockActivity.class);
        SettingLockPinActivity lock = run.follow(SettingLockPinActivity.class);
        type(run, lock, "9999");
        assertFalse(lock.isFinishing());
        assertTrue(AppRun.shows(lock.getWindow().getDecorView(), lock.getString(R.string.wallet_pin_error_not_matched)));
        type(run, lock, "1234");
        assertTrue(lock.isFinishing());
    }

    @Test
    public void forgottenPinTurnsTheLockOffAfterTheAccountCheck() {
        lockedEarlier();
        run.leaveAndReturn(run.signIn());
        run.follow(SettingLockPinActivity.class).findViewById(R.id.forgot_pin).performClick();
        SettingLockForgotActivity forgot = run.follow(SettingLockForgotActivity.class);
        forgot.findViewById(R.id.forgot_button).performClick();
        assertTrue(run.account.answerVerify(forgot));
        assertTrue(forgot.isFinishing());
        assertFalse(settings.isLock(run.app));
        assertEquals("", settings.getPass(run.app));
    }

    @Test
    public void fingerprintTurnedOnUnlocksThenTheLockIsTurnedOff() {
        lockedEarlier();
        SpassFingerprint.setRegisteredFinger(true);
        SpassFingerprint.setMatching(true);
        SettingSecurityMenuActivity security = securityMenu(run.signIn());
        security.findViewById(R.id.app_lock).performClick();
        type(run, run.follow(SettingLockPinActivity.class), "1234");
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.btn_fingerprint_setup).performClick();
        run.follow(SettingFingerPrintActivity.class).findViewById(R.id.btn_fingerprint_enable).performClick();
        assertTrue(settings.isEnableAppLockWithFinger(run.app));

        run.leaveAndReturn(run.follow(SettingSecurityMenuActivity.class));
        assertTrue(run.follow(SettingLockFingerPrintActivity.class).isFinishing());

        security.findViewById(R.id.app_lock).performClick();
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.btn_disable_app_lock).performClick();
        assertFalse(settings.isLock(run.app));
        assertFalse(settings.isEnableAppLockWithFinger(run.app));
    }
}
