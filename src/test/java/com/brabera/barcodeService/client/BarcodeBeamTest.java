package com.brabera.barcodeService.client;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brabera.barcodeService.BarcodeServiceStandIn;
import com.brabera.barcodeService.service.MetaData;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.BarcodeInput;
import unnamed.BinaryEncoder;

/** The beaming path of unnamed.BarcodeServiceManager (not compiled yet): encode, connect, beam, stop. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BarcodeBeamTest {
    final List<String> events = new ArrayList<>();

    @Test
    public void beamsAnEncodedCouponThenStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BarcodeServiceStandIn service = new BarcodeServiceStandIn(app, 4);
        BarcodeServiceStub stub = new BarcodeServiceStub(app, "device-key", false, new BarcodeServiceListener() {
            public void onServiceConnected() { events.add("connected"); }
            public void onServiceConnectionException(Exception ex) { events.add("connection error"); }
            public void onServiceDisconnected() { events.add("disconnected"); }
            public void onBeamingStarted() { events.add("started"); }
            public void onBeamingStopped() { events.add("stopped"); }
            public void onBeamingError(Exception e) { events.add("error"); }
        });
        stub.onStart();
        shadowOf(Looper.getMainLooper()).idle();
        byte[] data = new BinaryEncoder().encode(new BarcodeInput("Code-128", "COUPON-2015-0042")).toByteArray();
        stub.startBeaming(data, new MetaData("log", app.getPackageName(), "Coupon"), 60000);
        assertTrue(stub.isBeaming());
        assertArrayEquals(data, service.beamed);
        stub.onPause();
        assertFalse(stub.isBeaming());
        stub.onStop();
        assertEquals(List.of("connected", "started", "stopped"), events);
    }
}
