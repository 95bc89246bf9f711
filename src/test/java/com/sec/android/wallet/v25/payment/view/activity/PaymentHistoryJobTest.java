package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.WalletProperties;

/**
 * The payment tab of the manage screen (as the drawer opens it): a card's row opens its payment
 * history, whose month lists the payment made with it, and the payment opens its receipt with its merchant; a YeloPay
 * account's row opens its history with the month's total and the cancelled payment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class PaymentHistoryJobTest {

    /** A payment made with the method, as the server keeps it once certified: its order and the history entry. */
    static void paid(WalletServer server, WalletServer.User u, String methodId, String transNo, String price, String status) {
        server.state.orders.put("O" + transNo, WalletServer.map("orderKey", "O" + transNo, "userId", u.id, "price", price,
                "productName", "Coffee beans", "shopId", server.state.shopId, "paymentMethodId", methodId));
        u.history.add(WalletServer.map("transNo", transNo, "userId", u.id, "paymentMethodId", methodId, "orderKey", "O" + transNo,
                "shopId", server.state.shopId, "date", String.valueOf(System.currentTimeMillis()), "status", status));
    }

    /** The row of a list under the view that shows the text. */
    static View row(View view, String text) {
        View v = AppRun.find(view, text);
        while (!(v.getParent() instanceof ListView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** Taps the payment tab's row that shows the text. */
    static void tapRow(Activity manage, String text) {
        row(manage.getWindow().getDecorView(), text).findViewById(R.id.paymentLayout1).performClick();
    }

    /** Signs in holding the card PM1; its payments' merchant is known. */
    static WalletServer.User cardHolder(AppRun run) throws Exception {
        run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        run.server.state.merchants.add(WalletServer.map("merchantId", "MC1", "merchantName", "Corner Cafe",
                "shopId", run.server.state.shopId));
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "PM1", "paymentMethodAlias", "Blue card",
                "paymentMethodType", "01", "mainMethodYN", "Y", "companyCode", "01", "companyName", "Card company", "regDate", "20261201"));
        return user;
    }

    @Test
    public void historyOpensTheReceipt() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("17", "Y"); // YeloPay accounts offered
        WalletServer.User user = cardHolder(run);
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "YP1", "paymentMethodName", "Yelo account", "paymentMethodAlias", "Yelo account",
                "paymentMethodType", "12", "mainMethodYN", "N", "companyCode", "20", "companyName", "Yelo bank",
                "serviceProviderId", run.server.state.serviceProviderId, "walletKey", "WKY", "regDate", "20261202"));
        paid(run.server, user, "PM1", "T1", "12000", "approved");
        paid(run.server, user, "YP1", "T2", "5000", "approved");
        paid(run.server, user, "YP1", "T3", "3000", "cancelled");

        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(run.await(() -> AppRun.shows(manage.getWindow().getDecorView(), "Blue card")));
        tapRow(manage, "Blue card");
        PaymentHistoryActivity history = run.follow(PaymentHistoryActivity.class);
        ListView list = history.findViewById(R.id.payment_history_list);
        assertTrue(run.await(() -> AppRun.shows(list, "Corner Cafe"))); // this month's payment, at its shop
        ((View) AppRun.find(list, "Corner Cafe").getParent()).performClick();

        // the payment's receipt, asked for by its action
        Intent asked = shadowOf(run.app).getNextStartedActivity();
        asked.setClassName(run.app, run.app.getPackageManager().resolveActivity(asked, 0).activityInfo.name);
        ReceiptActivity receipt = (ReceiptActivity) run.start(asked);
        View shown = receipt.getWindow().getDecorView();
        assertTrue(run.await(() -> AppRun.shows(shown, "12,000") && AppRun.shows(shown, "Coffee beans")
                && AppRun.shows(shown, "Corner Cafe") && AppRun.shows(shown, "MC1") && AppRun.shows(shown, "T1")));
        assertFalse(AppRun.shows(shown, "null"));

        // the YeloPay account's history: the month's total, a day, the payment, the cancelled one and its reversal
        tapRow(manage, "Yelo account");
        PaymentYeloPayHistoryActivity yelo = run.follow(PaymentYeloPayHistoryActivity.class);
        ListView yeloList = yelo.findViewById(R.id.payment_yelo_pay_history_activity_list_view_000c);
        assertTrue(run.await(() -> yeloList.getAdapter().getCount() == 6 + 5));
        assertTrue(AppRun.shows(yeloList, "8000"));
        assertTrue(AppRun.shows(yeloList, "-3000.0"));
        assertEquals("Yelo bank", ((android.widget.TextView) yelo.findViewById(R.id.payment_yelo_pay_history_activity_company_text_0119)).getText().toString());
    }
}
