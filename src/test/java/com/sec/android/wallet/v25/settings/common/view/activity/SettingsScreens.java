package com.sec.android.wallet.v25.settings.common.view.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import unnamed.CryptoUtil2;
import unnamed.WalletProperties;

/** The ways into the settings screens that the job tests share. */
final class SettingsScreens {
    static final int[] KEYS = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4,
            R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};

    private SettingsScreens() {
    }

    /** The home screen's menu, Settings. */
    static SettingMainActivity settings(AppRun run, Activity home) {
        shadowOf(home).clickMenuItem(R.id.menu_setting);
        return run.follow(SettingMainActivity.class);
    }

    /** A row tapped, and the screen it opens. */
    static <T extends Activity> T open(AppRun run, Activity from, int row, Class<T> type) {
        from.findViewById(row).performClick();
        return run.follow(type);
    }

    static SettingSecurityMenuActivity security(AppRun run, Activity home) {
        return open(run, settings(run, home), R.id.setting_security, SettingSecurityMenuActivity.class);
    }

    /** Taps the digits on a PIN pad. */
    static void type(AppRun run, Activity pad, String pin) {
        for (char c : pin.toCharArray()) {
            pad.findViewById(KEYS[c - '0']).performClick();
            run.idle();
        }
    }

    /** The app lock the user set on an earlier run, with PIN 1234. */
    static void lockedEarlier(AppRun run) {
        WalletProperties.getInstance().setPass(run.app, CryptoUtil2.encryptPin(run.app, "1234"));
        WalletProperties.getInstance().setLock(run.app, true);
    }
}
