package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.brabera.barcodeService.BarcodeServiceStandIn;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BarcodeServiceManagerTest {

    @Test
    public void beamsACouponBarcodeThenStops() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        BarcodeServiceStandIn service = new BarcodeServiceStandIn(app, 4);
        List<BeamEvent> events = new ArrayList<>();
        BarcodeServiceManager manager = new BarcodeServiceManager(app, events::add);
        manager.start();
        shadowOf(Looper.getMainLooper()).idle();
        manager.startBeaming("CODE_128", "COUPON20150042");
        manager.pause();
        manager.stop();
        assertEquals(List.of(BeamEvent.BARCODE_SERVICE_CONNECTED, BeamEvent.BARCODE_BEAM_STARTED,
                BeamEvent.BARCODE_BEAM_STOPPED), events);
        assertArrayEquals(new BinaryEncoder().encode(new BarcodeInput("Code-128", "COUPON20150042")).toByteArray(),
                service.beamed);
        assertEquals("Coupon", service.metaData.productType);
    }
}
