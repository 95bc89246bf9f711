package unnamed;

import com.google.zxing.Result;

/** Told by the camera barcode scanner: camera opened or failed, and each barcode it decodes. */
public interface CameraCallback {
    void onCameraOpened(boolean reenterPreview);

    void onCameraOpenFailed();

    void onBarcodeScanned(Result result);
}
