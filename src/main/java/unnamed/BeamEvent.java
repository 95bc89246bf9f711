package unnamed;

/** Events of the barcode beaming service reported to a BeamCallback. */
public enum BeamEvent {
    BARCODE_SERVICE_CONNECTED,
    BARCODE_SERVICE_DISCONNECTED,
    BARCODE_SERVICE_CONNECT_EXCEPTION,
    BARCODE_BEAM_STARTED,
    BARCODE_BEAM_STOPPED,
    BARCODE_BEAM_ERROR
}
