package com.sec.android.wallet.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.sec.android.wallet.v2.register.view.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.CryptoUtil;

/** A shop's payment link opens the app at its start screen with the order; a cancel link just ends. */
@RunWith(RobolectricTestRunner.class)
public class ReceiveActivityTest {

    private static ReceiveActivity open(String query) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("wallet://receive?" + query))
                .setClassName("com.sec.android.wallet", ReceiveActivity.class.getName());
        // it finishes in onCreate, so Android never resumes it
        return Robolectric.buildActivity(ReceiveActivity.class, view).create().get();
    }

    @Test
    public void paymentLinkGoesToStartWithTheOrder() {
        String query = "action=payment&trid=T100&serviceId=S1&price=1500&pType=01";
        ReceiveActivity screen = open(query + "&hashdata=" + CryptoUtil.makeHash(query));

        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("T100", next.getStringExtra("trid"));
        assertEquals("1500", next.getStringExtra("price"));
        assertTrue(next.getBooleanExtra("callTypeByIntro", false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void badHashOrCancelOpensNothing() {
        String query = "action=payment&trid=T100&price=1500";
        ReceiveActivity forged = open(query + "&hashdata=" + CryptoUtil.makeHash(query + "0"));
        assertNull(shadowOf(forged).getNextStartedActivity());
        assertTrue(forged.isFinishing());

        ReceiveActivity cancel = open("action=paymentCancel&trid=T100");
        assertNull(shadowOf(cancel).getNextStartedActivity());
        assertTrue(cancel.isFinishing());
    }

    @Test
    public void linkPartsTheHashDoesNotCoverOpenNothing() {
        ReceiveActivity hashFirst = open("hashdata=abc&action=payment&trid=T100&price=1500");
        assertNull(shadowOf(hashFirst).getNextStartedActivity());
        assertTrue(hashFirst.isFinishing());

        String query = "action=payment&trid=T100&price=1500";
        ReceiveActivity appended = open(query + "&hashdata=" + CryptoUtil.makeHash(query) + "&shopId=S9");
        assertNull(shadowOf(appended).getNextStartedActivity());
        assertTrue(appended.isFinishing());
    }
}
