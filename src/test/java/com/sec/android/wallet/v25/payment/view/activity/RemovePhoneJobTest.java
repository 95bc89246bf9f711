package com.sec.android.wallet.v25.payment.view.activity;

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
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivityTest;
import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CarrierInfo;

/**
 * Remove the phone as a payment method from the manage screen's payment tab: its gateway's page
 * texts a one-time code, which the app reads and hands back to the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowPageWebView.class)
public class RemovePhoneJobTest {

    /** Signs in with the SIM's number and opens the payment tab as the drawer does, listing the user's one method. */
    static ListView paymentTab(AppRun run, WalletServer.User[] user, Object... method) throws Exception {
        shadowOf(run.app.getSystemService(TelephonyManager.class)).setLine1Number("01012345678");
        run.server.state.services.put("06", "N");
        run.server.state.services.put("12", "N");
        run.signIn();
        user[0] = run.server.state.user("user1");
        user[0].paymentMethods.add(WalletServer.map(method));
        Activity manage = run.start(new Intent(run.app, ManageActivity.class).putExtra("MANAGE_EXTRA_TYPE", "PAYMENT")
                .putExtra("INTENT_IS_DRAWER", true).putExtra("INTENT_FROM_MAIN", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ListView rows = manage.findViewById(R.id.ams_card_list);
        assertTrue(run.await(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1));
        return rows;
    }

    @Test
    public void phoneRemovedWithTheTextedCode() throws Exception {
        AppRun run = new AppRun();
        WalletServer.User[] user = new WalletServer.User[1];
        ListView rows = paymentTab(run, user, "paymentMethodId", "PM1", "paymentMethodName", "01012345678",
                "paymentMethodAlias", "01012345678", "paymentMethodType", "02", "mainMethodYN", "Y", "companyCode", "SKT",
                "companyName", "SK telecom", "walletKey", "WK1", "removeURL", run.server.url() + "/pg/remove",
                "removeMessage", "1599|SKT payment removal");
        // where the payment PIN is in force, a long press removes the method through its gateway's page
        CarrierInfo.getInstance().setNationalFunction(run.app, "06", "Y");
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.paymentLayout1).performLongClick();
        PaymentDeleteActivity page = run.follow(PaymentDeleteActivity.class);

        // the gateway texts a one-time code, which the app hands to the page
        assertTrue(run.await(() -> !run.server.state.texts.isEmpty()));
        SmsCenter.deliverAll(run.app, run.server);
        assertTrue(run.await(page::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(user[0].paymentMethods.isEmpty());
    }
}
