package com.sec.android.wallet.v25.common.redirect.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Base64;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** loadtowallet:// links: the host picks the screen, and the redirect screen always ends. */
@RunWith(RobolectricTestRunner.class)
public class RedirectActivityTest {

    /** The link as the browser sends it: resolved through the manifest, then created. */
    private static Intent follow(String link) {
        Application app = RuntimeEnvironment.getApplication();
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(view, 0);
        assertEquals(link, 1, found.size());
        view.setClassName(app, found.get(0).activityInfo.name);
        // it finishes in onCreate, so Android never resumes it
        RedirectActivity screen = Robolectric.buildActivity(RedirectActivity.class, view).create().get();
        assertTrue(screen.isFinishing());
        return shadowOf(screen).getNextStartedActivity();
    }

    private static String b64(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }

    @Test
    public void downloadLinkOpensTicketDownload() {
        Intent next = follow("loadtowallet://download?ticketId=" + b64("TKT-7"));
        assertEquals("com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity",
                next.getComponent().getClassName());
        assertEquals("TKT-7", next.getStringExtra("TICKET_ID"));
    }

    @Test
    public void eachHostGoesToItsScreen() {
        assertEquals("com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity",
                follow("loadtowallet://view?ticketId=" + b64("TKT-7")).getComponent().getClassName());
        assertEquals(RedirectToBeaconActivity.class.getName(),
                follow("loadtowallet://beacon?beaconId=B1").getComponent().getClassName());
        assertEquals(RedirectToAddItemsActivity.class.getName(),
                follow("loadtowallet://deeplink?service=addItems&type=C").getComponent().getClassName());
        assertEquals("com.sec.android.wallet.v25.payment.ese.view.activity.AddEseBankAppActivity",
                follow("loadtowallet://Paypal").getComponent().getClassName());
        assertEquals("com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity",
                follow("loadtowallet://paymentlist").getComponent().getClassName());
        // an associate id no stored ticket holds opens home with its add popup
        Intent home = follow("loadtowallet://associateId?B-404");
        assertEquals("com.sec.android.wallet.v25.main.view.activity.MainHomeActivity",
                home.getComponent().getClassName());
        assertTrue(home.getBooleanExtra("home_add_popup", false));
        // a link without its ticket, a partner link and an unknown service open nothing
        assertNull(follow("loadtowallet://download"));
        assertNull(follow("loadtowallet://register?partner=P1"));
        assertNull(follow("loadtowallet://deeplink?service=nothing"));
    }
}
