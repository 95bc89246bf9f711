package com.sec.android.wallet.v25.settings.common.view.activity;

import static com.sec.android.wallet.v25.settings.common.view.activity.SettingsScreens.lockedEarlier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.WalletProperties;

/** App lock: a forgotten PIN; the account app checks the user, and the lock goes off. */
@RunWith(RobolectricTestRunner.class)
public class ForgottenPinJobTest {

    @Test
    public void forgottenPinTurnsTheLockOffAfterTheAccountCheck() throws Exception {
        AppRun run = new AppRun();
        lockedEarlier(run);
        run.leaveAndReturn(run.signIn());
        run.follow(SettingLockPinActivity.class).findViewById(R.id.forgot_pin).performClick();
        SettingLockForgotActivity forgot = run.follow(SettingLockForgotActivity.class);
        forgot.findViewById(R.id.forgot_button).performClick();
        assertTrue(run.account.answerVerify(forgot));
        assertTrue(forgot.isFinishing());
        assertFalse(WalletProperties.getInstance().isLock(run.app));
        assertEquals("", WalletProperties.getInstance().getPass(run.app));
    }
}
