package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.samsung.android.sdk.pass.SpassFingerprint;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CryptoUtil2;
import unnamed.WalletProperties;

/** The rules the app lock rests on: when the lock screen comes, what it takes, what a PIN change takes. */
@RunWith(RobolectricTestRunner.class)
public class AppLockRulesTest {
    private AppRun run;
    private WalletProperties settings;

    @Before
    public void lockedApp() throws Exception {
        run = new AppRun();
        settings = WalletProperties.getInstance();
        // The tests of this class share a process, whose statics and database outlive a test.
        settings.setEnableAppLockWithFinger(run.app, false);
        BaseActivity.lockRequested = false;
        SettingsScreens.lockedEarlier(run);
        run.launch();
    }

    private Activity open(Class<? extends Activity> screen, Intent extras) {
        return run.start(extras.setClass(run.app, screen));
    }

    /** Whether the app asked for the lock screen since the last look. */
    private boolean lockAsked() {
        boolean asked = false;
        for (Intent i; (i = shadowOf(run.app).getNextStartedActivity()) != null; ) {
            asked |= i.getComponent() != null && i.getComponent().getClassName().equals(SettingLockActivity.class.getName());
        }
        return asked;
    }

    @Test
    public void theLockComesOnlyAfterTheUserLeftWhileItIsOn() {
        Activity main = open(SettingMainActivity.class, new Intent());
        assertFalse(lockAsked());
        run.leaveAndReturn(main);
        assertTrue(lockAsked());

        settings.setLock(run.app, false);
        run.leaveAndReturn(main);
        assertFalse(lockAsked());
    }

    @Test
    public void pinChangeRefusesAWrongCurrentPinAndADifferentRepeat() {
        Activity edit = open(SettingLockPinEditActivity.class, new Intent());
        TextView error = edit.findViewById(R.id.error_text_view);
        type(run, edit, "4321");
        assertEquals(edit.getString(R.string.wallet_pin_error_not_matched), error.getText().toString());
        assertEquals(1, SettingLockPinEditActivity.getStep((SettingLockPinEditActivity) edit));

        type(run, edit, "1234" + "5678" + "5670");
        edit.findViewById(R.id.btn_pin_del).performClick();
        assertEquals(edit.getString(R.string.byc_pin_not_match), error.getText().toString());
        assertEquals(2, SettingLockPinEditActivity.getStep((SettingLockPinEditActivity) edit));
        assertEquals(CryptoUtil2.encryptPin(run.app, "1234"), settings.getPass(run.app));
    }

    @Test
    public void theLockScreenHoldsOnBackAndOnAFingerThatDoesNotMatch() {
        Activity pin = open(SettingLockPinActivity.class, new Intent().putExtra("lock_screen", true));
        pin.onBackPressed();
        assertTrue(shadowOf(pin).isTaskMovedToBack());
        assertFalse(pin.isFinishing());

        settings.setEnableAppLockWithFinger(run.app, true);
        SpassFingerprint.setRegisteredFinger(true);
        SpassFingerprint.setMatching(false);
        Activity finger = open(SettingLockFingerPrintActivity.class, new Intent().putExtra("lock_screen", true));
        assertTrue(shadowOf(finger).isTaskMovedToBack());
        assertFalse(finger.isFinishing());
        SpassFingerprint.setMatching(true);
        SpassFingerprint.setRegisteredFinger(false);
        // Without a registered finger any more, a notice lets the user in.
        Activity noFinger = open(SettingLockFingerPrintActivity.class, new Intent().putExtra("lock_screen", true));
        assertFalse(noFinger.isFinishing());
        ((android.app.AlertDialog) run.dialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        run.idle();
        assertTrue(noFinger.isFinishing());
    }
}
