package com.sec.android.wallet.v2.register.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** First launch: intro, account sign-in, the login chain; a new user agrees to the terms (Next waits for it), joins, and is home. */
@RunWith(RobolectricTestRunner.class)
public class FirstLaunchTest {

    @Test
    public void newUserAgreesJoinsAndIsHome() throws Exception {
        AppRun run = new AppRun();
        Activity signIn = run.startFromIntro();
        assertTrue(run.await(() -> ((ListView) signIn.findViewById(R.id.signin_mobile_list)).getAdapter() != null));
        View next = signIn.findViewById(R.id.signin_bottom_button_exit);
        assertFalse(next.isEnabled());
        signIn.findViewById(R.id.signin_header_agree).performClick();
        assertTrue(next.isEnabled());
        next.performClick();

        assertNotNull(run.follow(MainHomeActivity.class));
        WalletServer.User user = run.server.state.users.get("user1");
        assertEquals("1", user.agreedTermsId);
        assertEquals(1, user.devices.size());
    }
}
