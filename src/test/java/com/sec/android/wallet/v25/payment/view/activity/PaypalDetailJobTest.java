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

    @Test
    public void paypalDetailListsItsPaymentsAndDeletesIt() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User[] user = new WalletServer.User[1];
        ListView rows = RemovePhoneJobTest.paymentTab(run, user, "paymentMethodId", "PM9", "paymentMethodName", "PayPal",
                "paymentMethodAlias", "me@example.com", "paymentMethodType", "03", "mainMethodYN", "Y", "companyCode", "PP",
                "companyName", "PayPal", "walletKey", "WK9", "removeURL", "APP");
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date());
        user[0].history.add(WalletServer.map("paymentMethodId", "PM9", "paymentHistoryId", "H1", "paymentDate", today,
                "paymentAmount", "12.50", "currency", "USD", "merchantName", "Corner cafe"));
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
