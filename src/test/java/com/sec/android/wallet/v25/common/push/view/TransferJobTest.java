package com.sec.android.wallet.v25.common.push.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;
import com.sec.android.wallet.server.WalletServer;
import com.sec.android.wallet.v25.main.engine.TransferProgressActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.yelopay.mobile.google.swapp.YeloPayStandIn;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.AppConfig2;
import unnamed.WalletProperties;

/**
 * Transfer: a transfer request pushed to the user is confirmed in its popup, or opened from its
 * notification, and sent in the YeloPay app; the home's transfer asks the server for the user's
 * YeloPay account first.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferJobTest {

    @Test
    public void pushedRequestIsSentInYeloPay() throws Exception {
        AppRun run = new AppRun();
        YeloPayStandIn yelopay = new YeloPayStandIn(run.app, AppConfig2.YELOPAY_PARTNER_CODE, AppConfig2.YELOPAY_SECRET_KEY);
        MainHomeActivity home = run.signIn();
        String key = WalletProperties.getInstance().getUserMappingKey(run.app);
        assertFalse(key.isEmpty());

        run.push.deliver("{Action=transfer&Name=Kim&Amount=5000}");
        TransferPushActivity popup = run.follow(TransferPushActivity.class);
        View dialog = run.dialog().getWindow().getDecorView();
        assertTrue(AppRun.shows(dialog, run.app.getString(R.string.POPUP_BODY_TILE_REQUESTED_A_PAYMENT_OF_WON, "Kim", 5000)));
        AppRun.find(dialog, run.app.getString(R.string.CONFIRM)).performClick();
        assertTrue(yelopay.answer(popup));
        assertTrue(popup.isFinishing());

        NotificationManager notifications = run.app.getSystemService(NotificationManager.class);
        Intent tapped = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        Activity noti = run.start(tapped);
        assertTrue(yelopay.answer(noti));
        assertTrue(noti.isFinishing());
        assertEquals(Arrays.asList(key, key), yelopay.remits);

        WalletServer.User user = run.server.state.user(WalletProperties.getInstance().getSwalletId(run.app));
        user.paymentMethods.add(WalletServer.map("paymentMethodId", "YL1", "paymentMethodName", "YeloPay account",
                "paymentMethodType", "11", "walletKey", "YK1"));
        Activity progress = run.start(new Intent(home, TransferProgressActivity.class));
        assertTrue(run.await(() -> yelopay.answer(progress)));
        assertTrue(progress.isFinishing());
        assertEquals(3, yelopay.remits.size());
    }
}
