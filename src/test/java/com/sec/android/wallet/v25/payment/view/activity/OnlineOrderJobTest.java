package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.time.Duration;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.CryptoUtil;
import unnamed.WalletProperties;

/** A shop's payment link while the wallet runs: the order with the user's phone-bill method, confirmed with the texted code; its receipt opens from its history. */
@RunWith(RobolectricTestRunner.class)
public class OnlineOrderJobTest {

    @Test
    public void paymentLinkOrdersConfirmsAndCertifies() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        Map<String, Object> method = new LinkedHashMap<>();
        method.put("paymentMethodId", "PM2");
        method.put("paymentMethodName", "Phone bill");
        method.put("mainMethodYN", "Y");
        method.put("paymentMethodType", "02");
        method.put("companyCode", "01");
        user.paymentMethods.add(method);
        run.server.state.merchants.add(WalletServer.map("merchantId", "MB1", "merchantName", "Book Store", "shopId", "SHOP2"));
        // the wallet's task is running, so the link goes straight to the order
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = home.getComponentName();
        shadowOf(run.app.getSystemService(ActivityManager.class)).setTasks(Collections.singletonList(task));

        String query = "action=payment&trid=T100&serviceId=S1&price=1500&productName=Book&pType=01&shopId=SHOP2";
        run.start(new Intent(Intent.ACTION_VIEW, Uri.parse("wallet://receive?" + query + "&hashdata=" + CryptoUtil.makeHash(query)))
                .setClassName(run.app, ReceiveActivity.class.getName()));
        PaymentOnlineOrderActivity order = run.follow(PaymentOnlineOrderActivity.class);
        assertNotNull(order);
        run.await(() -> AppRun.shows(order.getWindow().getDecorView(), "Phone bill"));
        order.findViewById(R.id.order_confirm).performClick();
        run.await(() -> run.server.state.calls.contains("POST /payment/order 0"));
        // the order's reply, which may reach the app after the server logged it, is acted on 300 ms later
        run.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(run.app).peekNextStartedActivity() != null;
        });
        PaymentOnlineConfirmActivity confirm = run.follow(PaymentOnlineConfirmActivity.class);
        assertNotNull(confirm);
        // the carrier's text with the code, as the SMS receiver stores it; the screen's timer picks it up
        Map<String, Object> placed = run.server.state.orders.values().iterator().next();
        WalletProperties.getInstance().setSmsData(String.valueOf(placed.get("authSms")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        confirm.findViewById(R.id.payment_online_confirm_activity_view_0477).performClick();
        confirm.findViewById(R.id.payment_online_confirm_activity_view_047a).performClick();
        confirm.findViewById(R.id.payment_online_confirm_activity_view_0469).performClick();
        run.await(() -> !user.history.isEmpty());
        assertEquals("approved", placed.get("status"));
        // the server stores the payment before its reply reaches the app, which then shows the toast
        assertTrue(run.await(() -> run.app.getString(R.string.payment_online_confirm_activity_toast_00ea).equals(ShadowToast.getTextOfLatestToast())));

        // the payment's receipt, from the phone's row of the payment tab and the payment's row of its history
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ListView rows = manage.findViewById(R.id.ams_card_list);
        assertTrue(run.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.paymentLayout1).performClick();
        ListView list = run.follow(PaymentHistoryActivity.class).findViewById(R.id.payment_history_list);
        assertTrue(run.await(() -> AppRun.shows(list, "Book Store")));
        ((View) AppRun.find(list, "Book Store").getParent()).performClick();
        Intent asked = shadowOf(run.app).getNextStartedActivity();
        asked.setClassName(run.app, run.app.getPackageManager().resolveActivity(asked, 0).activityInfo.name);
        View receipt = run.start(asked).getWindow().getDecorView();
        assertTrue(run.await(() -> AppRun.shows(receipt, "Book") && AppRun.shows(receipt, "Book Store")));
    }
}
