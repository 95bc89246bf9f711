package com.sec.android.wallet.v25.common.redirect.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The redirect screens a loadtowallet link leads to, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class RedirectScreensTest {

    @Test
    public void redirectsReachTheirScreens() throws Exception {
        AppRun run = new AppRun();
        run.signIn();
        // a beacon campaign: the payment methods load, then the card app's add page opens
        run.start(new Intent(run.app, RedirectToBeaconActivity.class)
                .setData(Uri.parse("loadtowallet://beacon?beaconId=B1&location_param=L1&campaign_param=C1")));
        Activity pnc = run.next();
        assertEquals("com.sec.android.wallet.v25.payment.pnc.view.activity.PncCardActivity", pnc.getClass().getName());
        assertEquals("PAYMENT_ADD", pnc.getIntent().getStringExtra("Mode"));
        // signed in, the add-items link goes straight to its screen

        run.start(new Intent(run.app, RedirectToAddItemsActivity.class).setData(Uri.parse("loadtowallet://deeplink?service=addItems&type=M")));
        Intent items = org.robolectric.Shadows.shadowOf(run.app).getNextStartedActivity();
        assertEquals("com.sec.android.wallet.v25.nonpayment.membership.view.activity.MembershipRecommendActivity",
                items.getComponent().getClassName());
        assertTrue(items.getBooleanExtra("ENTER_MCOM", false));
        // where the carrier offers no stamps, stamp-here says so and ends
        run.start(new Intent(run.app, RedirectToStampHereActivity.class).setData(Uri.parse("loadtowallet://deeplink?service=stamphere")));
        Intent stamp = org.robolectric.Shadows.shadowOf(run.app).getNextStartedActivity();
        assertEquals(null, stamp);
        assertTrue(run.current.isFinishing());
        assertEquals(run.app.getString(com.sec.android.wallet.R.string.stamp_country_toast),
                org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
