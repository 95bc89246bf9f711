package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A PayPal account's detail screen from the manage screen's payment tab: its payments listed, the account deleted from there. */
@RunWith(RobolectricTestRunner.class)
public class PaypalDetailJobTest {

    /** Signs in holding the PayPal account PM9 and opens the payment tab listing it; its payments' merchant is known. */
    static ListView paypalTab(AppRun run, WalletServer.User[] user) throws Exception {
        ListView rows = RemovePhoneJobTest.paymentTab(run, user, "paymentMethodId", "PM9", "paymentMethodName", "PayPal",
                "paymentMethodAlias", "me@example.com", "paymentMethodType", "03", "mainMethodYN", "Y", "companyCode", "PP",
                "companyName", "PayPal", "walletKey", "WK9", "removeURL", "APP");
        run.server.state.merchants.add(WalletServer.map("shopId", run.server.state.shopId, "merchantName", "Corner cafe"));
        return rows;
    }

    @Test
    public void paypalDetailListsItsPaymentsAndDeletesIt() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User[] user = new WalletServer.User[1];
        ListView rows = paypalTab(run, user);
        PaymentHistoryJobTest.paid(run.server, user[0], "PM9", "H1", "1250", "approved");
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.paymentLayout1).performClick();
        PaymentPaypalDetailActivity detail = run.follow(PaymentPaypalDetailActivity.class);
        assertTrue(run.await(() -> AppRun.shows(detail.getWindow().getDecorView(), "Corner cafe")));

        shadowOf(detail).clickMenuItem(R.id.submenu_refresh);
        MainHomeActivityTest.ok();
        assertTrue(run.await(detail::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
        assertTrue(user[0].paymentMethods.isEmpty());
    }
}
