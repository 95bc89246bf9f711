package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.lockedEarlier;
import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.type;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** App lock: back in the app after leaving it, the PIN is asked; a wrong one is refused. */
@RunWith(RobolectricTestRunner.class)
public class LockOnReturnJobTest {

    @Test
    public void backInTheAppThePinIsAskedAndAWrongOneRefused() throws Exception {
        AppRun run = new AppRun();
        lockedEarlier(run);
        run.leaveAndReturn(run.signIn());
        run.follow(SettingLockActivity.class);
        SettingLockPinActivity lock = run.follow(SettingLockPinActivity.class);
        type(run, lock, "9999");
        assertFalse(lock.isFinishing());
        assertTrue(AppRun.shows(lock.getWindow().getDecorView(), lock.getString(R.string.wallet_pin_error_not_matched)));
        type(run, lock, "1234");
        assertTrue(lock.isFinishing());
    }
}
