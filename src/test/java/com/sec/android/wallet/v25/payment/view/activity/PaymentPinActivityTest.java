package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job: the payment PIN typed on the number keypad comes back, encrypted, to the PIN screen, which
 * goes on to seal it for the payment; that stops at the missing licence.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPinActivityTest {

    @Test
    public void pinFromTheKeypadReachesTheScreen() throws Exception {
        AppRun run = new AppRun();
        MainHomeActivity home = run.signIn();
        // The order screen hands a card order on to the PIN screen (PaymentOnlineOrderActivity.sendOrderResult).
        PaymentPinActivity screen = (PaymentPinActivity) run.start(new Intent(home, PaymentPinActivity.class)
                .putExtra("userId", "user1").putExtra("payMethodId", "PM1").putExtra("flowCode", "01")
                .putExtra("trid", "T1").putExtra("type", "web").putExtra("callType", "01"));
        View keypad = screen.findViewById(R.id.nf_num_view);
        assertTrue(run.await(() -> keypad.getVisibility() == View.VISIBLE));

        for (char c : "482915".toCharArray()) {
            AppRun.described(keypad, String.valueOf(c)).performClick();
        }

        assertEquals(6, ((EditText) screen.findViewById(R.id.pin_edit)).length());
        assertTrue(run.await(() -> run.dialog() != null));
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), screen.getString(R.string.error_msg_cmn1n1101) + " (PMT1N1101)"));
    }
}
