package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.lockedEarlier;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.security;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/** App lock by fingerprint: turned on, unlocking the app on return, then the lock turned off. */
@RunWith(RobolectricTestRunner.class)
public class FingerprintJobTest {

    @Test
    public void fingerprintTurnedOnUnlocksThenTheLockIsTurnedOff() throws Exception {
        AppRun run = new AppRun();
        WalletProperties settings = WalletProperties.getInstance();
        lockedEarlier(run);
        SpassFingerprint.setRegisteredFinger(true);
        SpassFingerprint.setMatching(true);
        SettingSecurityMenuActivity security = security(run, run.signIn());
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
