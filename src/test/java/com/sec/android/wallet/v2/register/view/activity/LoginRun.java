package com.sec.android.wallet.v2.register.view.activity;

import static com.sec.android.wallet.AppLauncher.await;
import static com.sec.android.wallet.AppLauncher.next;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.osp.app.signin.AccountAppStandIn;
import com.sec.android.wallet.AppLauncher;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.register.view.activity.IntroActivity;
import com.sec.spp.push.PushAppStandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * A run of the login chain (issue 9) from the launcher: the server stand-in, the account and push
 * app stand-ins, the device on Wi-Fi. Each job's test is its own class (its own app process).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class LoginRun {
    static final String USER = "u100";

    WalletServer server;
    Application app;
    AccountAppStandIn account;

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

    /** The launcher starts StartActivity; the screen it leads to. */
    Activity launch() {
        app.startActivity(new Intent(app, StartActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        next();
        return next();
    }

    /** First launch: the intro's start button and the account app's sign-in screen; the login chain runs on. */
    void signInFromIntro() {
        IntroActivity intro = (IntroActivity) launch();
        intro.findViewById(R.id.buttonStart).performClick();
        assertTrue(await(() -> account.answerSignIn(intro) ? true : null));
    }

    /** A user the server knows, who agreed to the terms, with no device yet. */
    WalletServer.User knownUser() {
        WalletServer.User user = new WalletServer.User(USER);
        user.agreedTermsId = "1";
        server.state.users.put(USER, user);
        return user;
    }
}
