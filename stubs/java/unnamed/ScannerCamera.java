/*
 * Stand-in for the device camera that BarcodeScanner reads preview frames from. There is no camera
 * on the host, so the "preview" is an image file that a run names in the system property
 * "wallet.camera.image" (PNG/JPEG/GIF/BMP): each requested frame is that image's luminance plane
 * (the Y plane of an NV21 preview frame), delivered on the main looper like a preview callback.
 * Without the property, or with an unreadable file, the camera fails to open.
 */
package unnamed;

import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

public class ScannerCamera {
    public static final String IMAGE_PROPERTY = "wallet.camera.image";

    /** Receives one preview frame. */
    public interface FrameCallback {
        void onPreviewFrame(byte[] data);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private byte[] frame;
    private Point previewSize;
    private boolean previewing;

    /** Opens the camera: reads the image. False when there is none. */
    public synchronized boolean open() {
        String path = System.getProperty(IMAGE_PROPERTY);
        if (path == null) {
            return false;
        }
        try {
            BufferedImage image = ImageIO.read(new File(path));
            if (image == null) {
                return false;
            }
            int w = image.getWidth();
            int h = image.getHeight();
            byte[] y = new byte[w * h];
            for (int row = 0; row < h; row++) {
                for (int col = 0; col < w; col++) {
                    int rgb = image.getRGB(col, row);
                    int r = (rgb >> 16) & 0xff, g = (rgb >> 8) & 0xff, b = rgb & 0xff;
                    y[row * w + col] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
                }
            }
            frame = y;
            previewSize = new Point(w, h);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized Point getPreviewSize() {
        return previewSize;
    }

    public synchronized void startPreview() {
        previewing = frame != null;
    }

    public synchronized void stopPreview() {
        previewing = false;
    }

    /** Delivers the next preview frame once, as the camera's one-shot preview callback does. */
    public synchronized void requestFrame(final FrameCallback callback) {
        if (!previewing) {
            return;
        }
        final byte[] data = frame.clone();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (isPreviewing()) {
                    callback.onPreviewFrame(data);
                }
            }
        });
    }

    synchronized boolean isPreviewing() {
        return previewing;
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }

    public synchronized void close() {
        previewing = false;
        frame = null;
        previewSize = null;
    }
}
