package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.LoginState;
import unnamed.WalletProperties;

/** The second launch of a user who logged in before signs in by itself and lands on home. */
@RunWith(RobolectricTestRunner.class)
public class SecondLaunchTest {

    @Test
    public void signsInByItselfAndIsHome() throws Exception {
        AppRun run = new AppRun();
        run.knownUser().devices.put("unknown", new WalletServer.Device("unknown"));
        run.account.signIn();
        WalletProperties.getInstance().setHasBeenLoginKey(run.app, true);

        run.launch();
        assertTrue(run.next() instanceof MainHomeActivity);
        assertTrue(run.await(() -> LoginState.getState() == -1));
        assertTrue(run.server.state.calls.contains("POST /user/signin 0"));
    }
}
