package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.server.WalletServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First launch: intro, account sign-in, the login chain; a new user agrees to the terms, joins, and is home. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void newUserAgreesJoinsAndIsHome() throws Exception {
        AppRun run = new AppRun();
        assertNotNull(run.signIn());
        WalletServer.User user = run.server.state.users.get("user1");
        assertEquals("1", user.agreedTermsId);
        assertEquals(1, user.devices.size());
    }
}
