package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
    }
}
