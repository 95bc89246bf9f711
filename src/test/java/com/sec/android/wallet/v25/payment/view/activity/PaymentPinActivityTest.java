package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job: a merchant's order goes from the order screen to the PIN screen; the PIN typed on its number
 * keypad comes back, encrypted, to the screen, which goes on to seal it for the payment; that stops
 * at the missing licence, and no payment is made.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPinActivityTest {

    @Test
    public void pinFromTheKeypadReachesTheScreen() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("paymentMethodId", "PM1");
        card.put("paymentMethodName", "Card");
        card.put("paymentMethodType", "01");
        run.server.state.users.get("user1").paymentMethods.add(card);
        // A merchant's order (as ReceiveActivity hands it on): the order screen picks the card, the order goes, the PIN screen opens.
        PaymentOnlineOrderActivity order = (PaymentOnlineOrderActivity) run.start(new Intent(home, PaymentOnlineOrderActivity.class)
                .putExtra("trid", "T1").putExtra("serviceId", "S1").putExtra("price", "1000").putExtra("productName", "Tea")
                .putExtra("flowCode", "01").putExtra("type", "web").putExtra("callType", "01"));
        assertTrue(run.await(() -> ((TextView) order.findViewById(R.id.order_method_name)).length() > 0));
        order.findViewById(R.id.order_confirm).performClick();
        // The order's reply is acted on 300 ms after it comes (OnlineOrderHandler).
        run.pass(1000);
        PaymentPinActivity screen = run.follow(PaymentPinActivity.class);
        View keypad = screen.findViewById(R.id.nf_num_view);
        assertTrue(run.await(() -> keypad.getVisibility() == View.VISIBLE));

        for (char c : "482915".toCharArray()) {
            AppRun.described(keypad, String.valueOf(c)).performClick();
        }

        assertEquals(6, ((EditText) screen.findViewById(R.id.pin_edit)).length());
        assertTrue(run.await(() -> run.dialog() != null));
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), screen.getString(R.string.error_msg_cmn1n1101) + " (PMT1N1101)"));
        assertTrue(run.server.state.users.get("user1").history.isEmpty());

        // An app's order whose app is gone: the sixth digit says so and the screen closes, the screen not held up meanwhile.
        PaymentOnlineOrderActivity appOrder = (PaymentOnlineOrderActivity) run.start(new Intent(home, PaymentOnlineOrderActivity.class)
                .putExtra("trid", "T2").putExtra("serviceId", "S1").putExtra("price", "1000").putExtra("productName", "Tea")
                .putExtra("flowCode", "01").putExtra("type", "mobile").putExtra("pkgname", "com.example.shop").putExtra("callType", "01"));
        assertTrue(run.await(() -> ((TextView) appOrder.findViewById(R.id.order_method_name)).length() > 0));
        appOrder.findViewById(R.id.order_confirm).performClick();
        run.pass(1000);
        PaymentPinActivity appScreen = run.follow(PaymentPinActivity.class);
        View appKeypad = appScreen.findViewById(R.id.nf_num_view);
        assertTrue(run.await(() -> appKeypad.getVisibility() == View.VISIBLE));
        long start = System.currentTimeMillis();
        for (char c : "482915".toCharArray()) {
            AppRun.described(appKeypad, String.valueOf(c)).performClick();
        }
        assertTrue(System.currentTimeMillis() - start < 5000);
        assertEquals(appScreen.getString(R.string.payment_online_confirm_activity_toast_00bb), ShadowToast.getTextOfLatestToast());
        run.pass(5000);
        assertTrue(appScreen.isFinishing());
        assertNull(ReceiveActivity.pendingAction);
    }
}
