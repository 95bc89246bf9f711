package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.ViewGroup;

import com.brabera.barcodeService.BarcodeServiceStandIn;
import com.sec.android.wallet.AppRun;
import com.sec.android.wallet.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import unnamed.BarcodeInput;
import unnamed.BinaryEncoder;

/** Barcode beaming job: a tap on the barcode of a ticket whose product beams beams it to the barcode service until the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class TicketBarcodeBeamTest {

    @Test
    public void beamingTicketsBarcodeIsBeamedUntilTheScreenCloses() throws Exception {
        AppRun run = new AppRun();
        BarcodeServiceStandIn service = new BarcodeServiceStandIn(run.app, 4);
        Activity detail = TicketDetailActivityTest.openSynced(run, "{productId:'P1',braberaYN:'Y',skin:{id:'SK1'}}");

        ((ViewGroup) detail.findViewById(R.id.ticket_barcode_view)).getChildAt(0).performClick();
        assertArrayEquals(new BinaryEncoder().encode(new BarcodeInput("Code-128", "SEAT-12A")).toByteArray(), service.beamed);
        assertEquals(detail.getString(R.string.barcode_beam_started), ShadowToast.getTextOfLatestToast());

        run.back(detail);
        assertFalse(service.isBeaming());
        assertEquals(detail.getString(R.string.barcode_beam_stopped), ShadowToast.getTextOfLatestToast());
    }
}
