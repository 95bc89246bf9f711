package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

/**
 * Camera barcode scanner of BarcodeScannerActivity and ExternalQRCodeActivity. It opens the camera,
 * tells its CameraCallback, then hands preview frames one at a time to a BarcodeDecodeTask
 * (zxing); a frame without a code asks for the next one, and the first decoded code stops the
 * scanning and goes to the callback. The finder frame is a rectangle of the set size centred in the
 * preview surface.
 */
public class BarcodeScanner {
    /** The formats BarcodeDecodeTask tries. */
    static final BarcodeFormat[] supportedFormats = {
            BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX, BarcodeFormat.PDF_417, BarcodeFormat.AZTEC,
            BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
            BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E,
            BarcodeFormat.ITF };

    /** Told of each decoded frame by BarcodeDecodeTask. */
    interface DecodeListener {
        void onBarcodeDecoded(Result result);
    }

    ScannerCamera cameraManager;
    volatile boolean released = false;
    final DecodeListener resultListener = new DecodeListener() {
        @Override
        public void onBarcodeDecoded(Result result) {
            if (released || !scanning) {
                return;
            }
            stopScanning();
            if (callback != null) {
                callback.onBarcodeScanned(result);
            }
        }
    };

    private final ScannerCamera.FrameCallback frameCallback = new ScannerCamera.FrameCallback() {
        @Override
        public void onPreviewFrame(byte[] data) {
            if (!released && scanning) {
                new BarcodeDecodeTask(BarcodeScanner.this).execute(data);
            }
        }
    };

    private final Context context;
    private CameraCallback callback;
    private SurfaceView surfaceView;
    private boolean scanning = false;
    private int frameWidth;
    private int frameHeight;

    public BarcodeScanner(Context context) {
        this.context = context;
    }

    public void setCallback(CameraCallback callback) {
        this.callback = callback;
    }

    public void setCameraCallback(CameraCallback callback) {
        this.callback = callback;
    }

    /** Opens the camera unless it is open, and starts decoding frames. */
    public void startScanning(SurfaceView surfaceView, boolean hasSurface) {
        // A released scanner opens the camera again (the screens release it on every pause).
        released = false;
        this.surfaceView = surfaceView;
        if (cameraManager == null) {
            ScannerCamera camera = new ScannerCamera();
            if (!camera.open()) {
                if (callback != null) {
                    callback.onCameraOpenFailed();
                }
                return;
            }
            cameraManager = camera;
        }
        cameraManager.startPreview();
        if (scanning) {
            // already decoding: a second start would run a second frame chain
            return;
        }
        scanning = true;
        if (callback != null) {
            callback.onCameraOpened(hasSurface);
        }
        requestNextFrame();
    }

    public void startPreview(SurfaceView surfaceView, boolean hasSurface) {
        startScanning(surfaceView, hasSurface);
    }

    public boolean isOpened() {
        return cameraManager != null;
    }

    /** Resumes the preview of an open camera; scanning restarts with startScanning. */
    public void startPreview() {
        if (cameraManager != null) {
            cameraManager.startPreview();
        }
    }

    public void stopScanning() {
        scanning = false;
        if (cameraManager != null) {
            cameraManager.stopPreview();
        }
    }

    public void stopPreview() {
        stopScanning();
    }

    public void release() {
        released = true;
        stopScanning();
        if (cameraManager != null) {
            cameraManager.close();
            cameraManager = null;
        }
        surfaceView = null;
    }

    void requestNextFrame() {
        if (!released && scanning && cameraManager != null) {
            cameraManager.requestFrame(frameCallback);
        }
    }

    public void setPreviewSize(int width, int height) {
        setFrameSize(width, height);
    }

    public void setFrameSize(int width, int height) {
        this.frameWidth = width;
        this.frameHeight = height;
    }

    /** The finder frame centred in the preview surface; null before the surface is laid out. */
    public Rect getFrameRect() {
        if (surfaceView == null || surfaceView.getWidth() == 0 || surfaceView.getHeight() == 0) {
            return null;
        }
        int width = Math.min(frameWidth, surfaceView.getWidth());
        int height = Math.min(frameHeight, surfaceView.getHeight());
        int left = (surfaceView.getWidth() - width) / 2;
        int top = (surfaceView.getHeight() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }

    /**
     * The preview follows the surface's size, so a new layout needs nothing more than a redraw.
     * ScannerLayout calls this from onLayout, where a requestLayout would lay out again every frame.
     */
    public void updatePreviewLayout() {
        if (surfaceView != null) {
            surfaceView.invalidate();
        }
    }
}
