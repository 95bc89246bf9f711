package com.sec.android.wallet.v25.payment.pnc.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.sec.android.wallet.server.WalletServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppConfig2;
import unnamed.LoginState;
import unnamed.WalletProperties;

/** The partner card app's "unbind": the screen finds the method by its wallet key, unbinds it, syncs and returns OK. */
@RunWith(RobolectricTestRunner.class)
public class ExternalPncActivityTest {

    @Test
    public void unbindTakesThePartnerMethodOff() throws Exception {
        WalletServer server = new WalletServer().start();
        AppConfig2.applyServer(server.url());
        WalletServer.User user = new WalletServer.User("U1");
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("paymentMethodId", "PM1");
        method.put("paymentMethodType", "03");
        method.put("walletKey", "WK1");
        user.paymentMethods.add(method);
        server.state.users.put("U1", user);
        server.state.tokens.put("T1", "U1");
        // signed in on a device with the partner-card function (14)
        Application app = RuntimeEnvironment.getApplication();
        WalletProperties.getInstance().setSwalletId(app, "U1");
        WalletProperties.getInstance().setSwalletToken(app, "T1");
        WalletProperties.getInstance().setNationalFunctions(app, "14:Y");
        AppConfig2.accessToken = "A1";
        LoginState.setState(-1);

        // the partner app starts the screen by name; the URI's host names the job
        Intent intent = new Intent(app, ExternalPncActivity.class).setData(Uri.parse("pnc://unbind?walletKey=WK1"));
        Activity screen = Robolectric.buildActivity(ExternalPncActivity.class, intent).setup().get();
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }

        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(user.paymentMethods.isEmpty());
        assertEquals(app.getString(R.string.external_pnc_activity_toast_00d3), ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
