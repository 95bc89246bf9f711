package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.security;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CryptoUtil2;
import unnamed.WalletProperties;

/** Settings, security, app lock: a PIN set up, then changed. */
@RunWith(RobolectricTestRunner.class)
public class PinSetAndChangeJobTest {

    @Test
    public void pinSetThenChanged() throws Exception {
        AppRun run = new AppRun();
        SettingSecurityMenuActivity security = security(run, run.signIn());
        security.findViewById(R.id.app_lock).performClick();
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.btn_pin_setup).performClick();
        SettingLockPinEditActivity edit = run.follow(SettingLockPinEditActivity.class);
        type(run, edit, "12341234");
        edit.findViewById(R.id.btn_pin_del).performClick();
        assertTrue(WalletProperties.getInstance().isLock(run.app));

        // The change asks for the lock first, then the current PIN and the new one twice.
        security.findViewById(R.id.app_lock).performClick();
        type(run, run.follow(SettingLockPinActivity.class), "1234");
        run.follow(SettingAppLockMenuActivity.class).findViewById(R.id.fast_pay_change_pin_btn).performClick();
        edit = run.follow(SettingLockPinEditActivity.class);
        type(run, edit, "123456785678");
        edit.findViewById(R.id.btn_pin_del).performClick();
        assertTrue(edit.isFinishing());
        assertEquals(CryptoUtil2.encryptPin(run.app, "5678"), WalletProperties.getInstance().getPass(run.app));
    }
}
