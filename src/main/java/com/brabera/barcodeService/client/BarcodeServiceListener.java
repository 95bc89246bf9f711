/*
 * Callbacks through which the client stub reports connection state, beaming start and stop, and
 * failures to the application.
 */
package com.brabera.barcodeService.client;

public interface BarcodeServiceListener {
	public void onServiceConnected();
    public void onServiceConnectionException(final Exception ex);
    public void onServiceDisconnected();
    public void onBeamingStarted();
    public void onBeamingStopped();
    public void onBeamingError(final Exception e);
}
