package com.sec.android.wallet.v25.common.push.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Intent;

import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The popups a signed-in user meets: a portal notice from its notification, a beacon campaign's payment. */
@RunWith(RobolectricTestRunner.class)
public class PushPopupsTest {

    @Test
    public void noticeAndBeaconPayment() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        run.push.deliver("{Action=portalRequest&Title=News&Msg=New offers in the wallet}");
        run.idle();
        NotificationManager notifications = run.app.getSystemService(NotificationManager.class);
        Intent notice = shadowOf(shadowOf(notifications).getAllNotifications().get(0).contentIntent).getSavedIntent();
        run.start(notice);
        assertTrue(AppRun.shows(run.dialog().getWindow().getDecorView(), "New offers in the wallet"));
        AppRun.find(run.dialog().getWindow().getDecorView(), run.app.getString(R.string.CONFIRM)).performClick();
        run.idle();
        assertTrue(run.current.isFinishing());

        run.start(new Intent(run.app, MultiPaymentPopupActivity.class).putExtra("beacon_campaign_param", "C7"));
        Intent pay = shadowOf(run.app).getNextStartedActivity();
        assertEquals("com.sec.android.wallet.v25.payment.view.activity.MultiPaymentActivity", pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("start_beacon", false));
        assertEquals("C7", pay.getStringExtra("beacon_campaign_param"));
    }
}
