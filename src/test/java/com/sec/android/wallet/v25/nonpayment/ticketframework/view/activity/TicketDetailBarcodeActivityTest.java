package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.BarcodeFormat;
import com.sec.android.wallet.v25.common.customview.BarcodeView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A tap on a ticket's barcode shows that barcode full screen; its close button ends the screen. */
@RunWith(RobolectricTestRunner.class)

public class TicketDetailBarcodeActivityTest {

    @Test
    public void tapOnBarcodeShowsItFullScreen() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BarcodeView view = new BarcodeView(host);
        view.setBarcode(BarcodeFormat.CODE_128, "TKT-0042", null);
        view.setCaption("Gate 3");

        ((ViewGroup) view).getChildAt(0).performClick();

        Intent started = shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(TicketDetailBarcodeActivity.class.getName(), started.getComponent().getClassName());

        TicketDetailBarcodeActivity screen = Robolectric.buildActivity(TicketDetailBarcodeActivity.class, started).setup().get();
        ViewGroup content = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        BarcodeView shown = (BarcodeView) content.getChildAt(0);
        assertEquals(BarcodeFormat.CODE_128, shown.getBarcodeFormat());
        assertEquals("TKT-0042", shown.getBarcodeValue());
        assertEquals("Gate 3", shown.getCaption());

        // a tap on the full-screen barcode opens nothing more
        ((ViewGroup) shown).getChildAt(0).performClick();
        assertNull(shadowOf(screen).getNextStartedActivity());

        content.getChildAt(1).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutBarcodeItCloses() {
        TicketDetailBarcodeActivity screen = Robolectric.buildActivity(TicketDetailBarcodeActivity.class,
                new Intent().putExtra(TicketDetailBarcodeActivity.EXTRA_VALUE, "X")).setup().get();
        assertTrue(screen.isFinishing());
    }
}
