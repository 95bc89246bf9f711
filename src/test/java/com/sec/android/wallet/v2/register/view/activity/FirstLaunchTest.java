package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.await;
import static com.sec.android.wallet.AppLauncher.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import org.junit.Test;

/** First launch: intro, account sign-in, the login chain; a new user agrees to the terms, joins, and is home. */
public class FirstLaunchTest extends LoginRun {

    @Test
    public void newUserAgreesJoinsAndIsHome() {
        signInFromIntro();

        SignInActivity signIn = (SignInActivity) next();
        // The terms are listed; the user ticks "agree to all" and goes on (the button named exit).
        assertNotNull(await(() -> ((ListView) signIn.findViewById(R.id.signin_mobile_list)).getAdapter()));
        signIn.findViewById(R.id.signin_header_agree).performClick();
        signIn.findViewById(R.id.signin_bottom_button_exit).performClick();

        assertEquals(MainHomeActivity.class, next().getClass());
        WalletServer.User user = server.state.users.get(USER);
        assertEquals("1", user.agreedTermsId);
        assertEquals(1, user.devices.size());
    }
}
