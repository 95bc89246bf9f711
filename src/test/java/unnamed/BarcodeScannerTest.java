package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Scanning a barcode: the camera stand-in shows an image, the scanner decodes it with zxing. */
@RunWith(RobolectricTestRunner.class)

public class BarcodeScannerTest {

    static class Callback implements CameraCallback {
        boolean opened;
        boolean failed;
        Result result;

        @Override public void onCameraOpened(boolean reenterPreview) { opened = true; }
        @Override public void onCameraOpenFailed() { failed = true; }
        @Override public void onBarcodeScanned(Result result) { this.result = result; }
    }

    @After
    public void clearImage() {
        System.clearProperty(ScannerCamera.IMAGE_PROPERTY);
    }

    private static File qrImage(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        BufferedImage image = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 200; y++) {
            for (int x = 0; x < 200; x++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        File file = File.createTempFile("scan", ".png");
        file.deleteOnExit();
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void decodesTheCodeInFrontOfTheCamera() throws Exception {
        System.setProperty(ScannerCamera.IMAGE_PROPERTY, qrImage("MEMBER-1234567890").getPath());
        BarcodeScanner scanner = new BarcodeScanner(RuntimeEnvironment.getApplication());
        Callback callback = new Callback();
        scanner.setCallback(callback);

        scanner.startScanning(new SurfaceView(RuntimeEnvironment.getApplication()), true);
        for (int i = 0; i < 200 && callback.result == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }

        assertTrue(callback.opened);
        assertNotNull(callback.result);
        assertEquals("MEMBER-1234567890", callback.result.getText());
        assertEquals(BarcodeFormat.QR_CODE, callback.result.getBarcodeFormat());
        scanner.release();
    }

    @Test
    public void noCameraImageFailsToOpen() {
        BarcodeScanner scanner = new BarcodeScanner(RuntimeEnvironment.getApplication());
        Callback callback = new Callback();
        scanner.setCallback(callback);

        scanner.startScanning(new SurfaceView(RuntimeEnvironment.getApplication()), true);

        assertTrue(callback.failed);
        assertFalse(callback.opened);
    }
}
