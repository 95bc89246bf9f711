/*
 * Relays barcode service connection and beaming events from the service client to the owning
 * BarcodeServiceManager's callback as BeamEvent values. Start, error and connection-exception
 * events also record a SUCCESS or FAIL result in the owner's beam log. Every handler reads
 * owner.callback afresh, so once the manager's release() clears the callback, all events are
 * dropped silently.
 */
package unnamed;

import com.brabera.barcodeService.client.BarcodeServiceListener;

class BarcodeBeamListener implements BarcodeServiceListener {

    final BarcodeServiceManager owner;

    BarcodeBeamListener(BarcodeServiceManager manager) {
        owner = manager;
    }

    @Override
    public void onBeamingStopped() {
        if (owner.callback != null) {
            owner.callback.onBeamEvent(BeamEvent.BARCODE_BEAM_STOPPED);
        }
    }

    @Override
    public void onBeamingStarted() {
        if (owner.callback != null) {
            // The result is recorded only while a callback is set, and before the event is
            // forwarded, so the callback sees the updated log.
            owner.beamLog.setResult("SUCCESS");
            owner.callback.onBeamEvent(BeamEvent.BARCODE_BEAM_STARTED);
        }
    }

    @Override
    public void onBeamingError(Exception e) {
        e.getStackTrace();
        if (owner.callback != null) {
            owner.beamLog.setResult("FAIL");
            owner.callback.onBeamEvent(BeamEvent.BARCODE_BEAM_ERROR);
        }
    }

    @Override
    public void onServiceConnected() {
        if (owner.callback != null) {
            owner.callback.onBeamEvent(BeamEvent.BARCODE_SERVICE_CONNECTED);
        }
    }

    @Override
    public void onServiceConnectionException(Exception e) {
        if (owner.callback != null) {
            owner.beamLog.setResult("FAIL");
            owner.callback.onBeamEvent(BeamEvent.BARCODE_SERVICE_CONNECT_EXCEPTION);
        }
    }

    @Override
    public void onServiceDisconnected() {
        if (owner.callback != null) {
            owner.callback.onBeamEvent(BeamEvent.BARCODE_SERVICE_DISCONNECTED);
        }
    }
}
