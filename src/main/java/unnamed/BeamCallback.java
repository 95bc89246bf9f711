package unnamed;

/** Told of the barcode beaming service's events (BarcodeServiceManager). */
public interface BeamCallback {
    void onBeamEvent(BeamEvent event);
}
