package com.sec.android.wallet.v25.payment.addcard.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.ShadowPageWebView;
import com.sec.android.wallet.server.SmsCenter;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Add the phone as a payment method from home, once the user registered a PIN in the security
 * settings: the carrier's row (shown for the SIM's carrier) opens the carrier's page, which texts
 * the phone its number; the app reads the text and hands the number to the page, which adds the
 * phone; the manage screen's payment tab lists it with the card the user holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class AddPhoneJobTest {

    @Test
    public void phoneAddedWithTheNumberItsTextCarries() throws Exception {
        AppRun run = new AppRun();
        TelephonyManager tm = run.app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setLine1Number("01012345678");
        shadowOf(tm).setSimOperator("45005");
        run.server.state.companies.add(WalletServer.map("companyId", "C02", "companyCode", "SKT", "companyName", "SK telecom",
                "companyType", "02", "companyRegisterMessage", "SKT mobile payment", "companyRemoveMessage", "SKT payment removal"));
        run.server.state.services.put("12", "Y");
        MainHomeActivity home = run.signIn();
        run.registerPin(home, "246813");
        assertTrue(run.server.state.calls.contains("PUT /user/user1/pin/regist 0"));
        run.server.state.user("user1").paymentMethods.add(WalletServer.map("paymentMethodId", "PM1", "paymentMethodAlias", "Blue card",
                "paymentMethodType", "01", "mainMethodYN", "Y", "companyCode", "01", "companyName", "Card company", "regDate", "20261201"));
        home.findViewById(R.id.primary_action_area).performClick();
        AddCardActivity add = run.follow(AddCardActivity.class);
        ListView list = add.findViewById(R.id.addcard_list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2));
        list.getAdapter().getView(1, null, list).findViewById(R.id.company_add_card_button).performClick();
        AddCardPaymentMobileActivity page = run.follow(AddCardPaymentMobileActivity.class);

        // the carrier texts the phone its number
        assertTrue(run.await(() -> !run.server.state.texts.isEmpty()));
        SmsCenter.deliverAll(run.app, run.server);
        assertTrue(run.await(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        Map<String, Object> phone = run.server.state.users.get("user1").paymentMethods.get(1);
        assertEquals("02", phone.get("paymentMethodType"));
        assertEquals("01012345678", phone.get("paymentMethodAlias"));

        // the payment tab lists the card and the phone
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ListView rows = manage.findViewById(R.id.ams_card_list);
        assertTrue(run.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2));
    }
}
