package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;

import unnamed.LoginState;
import unnamed.WalletProperties;

/** The second launch of a user who has logged in before signs in by itself and lands on home. */
public class SecondLaunchTest extends LoginRun {

    @Test
    public void signsInByItselfAndIsHome() {
        WalletServer.User user = knownUser();
        user.devices.put("unknown", new WalletServer.Device("unknown"));
        account.signIn();
        WalletProperties.getInstance().setHasBeenLoginKey(app, true);

        assertEquals(MainHomeActivity.class, launch().getClass());
        assertNotNull(await(() -> LoginState.getState() == -1 ? true : null));
        assertTrue(server.state.tokens.containsValue(USER));
    }
}
