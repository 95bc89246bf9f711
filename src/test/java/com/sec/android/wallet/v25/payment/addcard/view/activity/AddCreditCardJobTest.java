package com.sec.android.wallet.v25.payment.addcard.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.ShadowPageWebView;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Add a card from home: the PIN the user registered in the security settings checked, the card
 * company's row opens its registration page, whose answer adds the card. (A card company's own
 * PIN screen seals the PIN, which stops at the missing licence: SettingPinCodeActivityTest.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class AddCreditCardJobTest {

    @Test
    public void cardCompanyRowOpensItsRegistrationPage() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("12", "Y");
        MainHomeActivity home = run.signIn();
        run.registerPin(home, "246813");
        assertTrue(run.server.state.calls.contains("PUT /user/user1/pin/regist 0"));
        home.findViewById(R.id.primary_action_area).performClick();
        AddCardActivity add = run.follow(AddCardActivity.class);
        ListView list = add.findViewById(R.id.addcard_list);
        assertTrue(run.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0));
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.company_add_card_button).performClick();
        AddCardPaymentCreditActivity page = run.follow(AddCardPaymentCreditActivity.class);
        // the company's registration page, posted in the page's WebView, adds the card
        assertNotNull(page);
        assertEquals(run.server.url() + "/pg/card/register", page.getIntent().getStringExtra("cardRegisterURL"));
        assertEquals("01", page.getIntent().getStringExtra("cardCode"));
        assertTrue(run.server.state.calls.contains("GET /user/user1/pin/regCheck 0"));
        assertTrue(run.await(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertEquals("01", run.server.state.users.get("user1").paymentMethods.get(0).get("companyCode"));
    }
}
