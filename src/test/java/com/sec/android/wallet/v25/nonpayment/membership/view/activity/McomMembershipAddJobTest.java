package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.ShadowPageWebView;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CarrierInfo;
import unnamed.WalletProperties;

/**
 * The membership-and-payment screen's membership add: the card club's add page the server names can't be
 * reached, and the add screen says what went wrong.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class McomMembershipAddJobTest {

    @Test
    public void unreachableAddPageShowsItsError() throws Exception {
        AppRun run = new AppRun();
        run.server.state.services.put("20", "N");
        MainHomeActivity home = run.signIn();
        CarrierInfo.getInstance().setNationalFunction(run.app, "20", "Y");
        WalletServer.State state = run.server.state;
        WalletServer.User user = state.user(WalletProperties.getInstance().getSwalletId(run.app));
        state.combinedProducts.add(WalletServer.map("combinedProductId", "CP1", "combinedProductName", "Coffee points",
                "productId", "P20"));
        // the club's add page, on a port nothing answers
        user.profile.put("url", "http://127.0.0.1:1/membership/add");

        MultiPaymentActivity screen = (MultiPaymentActivity) run.start(new Intent(home, MultiPaymentActivity.class)
                .putExtra("start_beacon", true).setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        assertTrue(run.await(() -> screen.findViewById(R.id.membership_empty_layout).isShown()));
        screen.findViewById(R.id.membership_add).performClick();
        McomMembershipAddActivity add = run.follow(McomMembershipAddActivity.class);
        assertTrue(add.findViewById(R.id.layout_error).isShown());
        assertTrue(AppRun.shows(add.getWindow().getDecorView(), add.getString(R.string.went_wrong_try_again)));
    }
}
