package com.sec.android.wallet.v25.payment.view.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.CarrierInfo;
import unnamed.WalletProperties;

/** The membership-and-payment screen from home's promotion page: the user's app cards of the companies the combined products take. */
@RunWith(RobolectricTestRunner.class)
public class MultiPaymentJobTest {

    @Test
    public void screenOffersTheAppCards() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("20", "N");
        MainHomeActivity home = run.signIn();
        CarrierInfo.getInstance().setNationalFunction(run.app, "20", "Y");
        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "PM1", "paymentMethodName", "App card",
                "paymentMethodType", "05", "companyCode", "01", "walletKey", "WK1"));
        run.server.state.combinedProducts.add(WalletServer.map("combinedProductId", "CP1", "combinedProductName", "Coffee points"));
        MultiPaymentActivity screen = (MultiPaymentActivity) run.start(new Intent(home, MultiPaymentActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ViewPager payments = screen.findViewById(R.id.payment_pager);
        assertTrue(run.await(() -> payments.getAdapter().getCount() == 2)); // the app card and the add page
        assertTrue(payments.isShown());
        // no membership card of a combined product on the phone yet: its add page, and no payment offered
        assertTrue(screen.findViewById(R.id.membership_empty_layout).isShown());
        assertFalse(screen.findViewById(R.id.beacon_confirm_button).isEnabled());
    }
}
