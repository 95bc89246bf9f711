package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.await;
import static com.sec.android.wallet.AppLauncher.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.ListView;

import com.osp.app.signin.AccountAppStandIn;
import com.sec.android.wallet.AppLauncher;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;
import com.sec.spp.push.PushAppStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The login chain of issue 9, each job run from the launcher against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginChainTest {
    private static final String USER = "u100";

    private WalletServer server;
    private Application app;
    private AccountAppStandIn account;

    @Before
    public void setUp() {
        server = AppLauncher.startServer();
        app = RuntimeEnvironment.getApplication();
        account = new AccountAppStandIn(app, USER, "u100@example.com", "450");
        new PushAppStandIn(app);
        shadowOf(app.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Activity launch() {
        app.startActivity(new Intent(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return next();
    }

    /** First launch: intro, account sign-in, the login chain; a new user agrees to the terms, joins, and is home. */
    @Test
    public void firstLaunchJoinsAndReachesHome() {
        launch();
        IntroActivity intro = (IntroActivity) next();
        intro.findViewById(R.id.buttonStart).performClick();
        assertTrue(await(() -> account.answerSignIn(intro) ? true : null));

        SignInActivity signIn = (SignInActivity) next();
        assertNotNull(signIn);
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
