package com.sec.android.wallet.v25.payment.addcard.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.android.browser.BrowserStandIn;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;
import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivityTest;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.PaymentMethodDao;

/**
 * Add a PayPal account from home: the user, who has no PIN yet, registers one on the PIN screen the
 * PayPal row opens; then PayPal's page opens in the browser, filled in with the user's data; once
 * the user logs in there, the page links the account and sends the browser back to the app, which
 * reopens the add-payment screen and syncs the account.
 */
@RunWith(RobolectricTestRunner.class)
public class AddPaypalJobTest {

    @Test
    public void paypalLinkedInTheBrowserAndSynced() throws Exception {
        AppRun run = new AppRun();
        run.server.state.companies.add(WalletServer.map("companyId", "C03", "companyCode", "PP", "companyName", "PayPal",
                "companyType", "03"));
        MainHomeActivity home = run.signIn();
        home.findViewById(R.id.primary_action_area).performClick();
        AddCardActivity add = run.follow(AddCardActivity.class);
        ListView list = add.findViewById(R.id.addcard_list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.company_add_card_button).performClick();

        // no PIN yet: the PIN registration opens once the check is answered (200 ms later), the new PIN typed twice
        assertTrue(run.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(run.app).peekNextStartedActivity() != null;
        }));
        SettingMultiPGPinCodeActivity pin = run.follow(SettingMultiPGPinCodeActivity.class);
        assertTrue(run.await(() -> SettingMultiPGPinCodeActivityTest.prompt(pin).length() > 0));
        SettingMultiPGPinCodeActivityTest.type(run, pin, "246813");
        SettingMultiPGPinCodeActivityTest.type(run, pin, "246813");
        assertTrue(run.await(pin::isFinishing));
        assertTrue(run.server.state.calls.contains("PUT /user/user1/pin/regist 0"));
        shadowOf(add).receiveResult(pin.getIntent(), shadowOf(pin).getResultCode(), null);

        Intent[] view = new Intent[1];
        assertTrue(run.await(() -> (view[0] = shadowOf(run.app).getNextStartedActivity()) != null));
        assertEquals(Intent.ACTION_VIEW, view[0].getAction());
        assertTrue(view[0].getDataString(), view[0].getDataString().startsWith(run.server.url() + "/paypal/connect?flow=wallet&account_mapping_key=user1&"));
        BrowserStandIn browser = new BrowserStandIn(run.app);
        browser.open(view[0]);
        browser.submit("login", Map.of("email", "me@example.com", "password", "secret"));

        AddEseBankAppActivity back = run.follow(AddEseBankAppActivity.class);
        assertNotNull(back);
        Map<String, Object> paypal = run.server.state.users.get("user1").paymentMethods.get(0);
        assertEquals("me@example.com", paypal.get("paymentMethodAlias"));
        assertTrue(run.await(() -> PaymentMethodDao.getInstance(run.app).getPaymentMethod((String) paypal.get("paymentMethodId")) != null));
    }
}
