/*
 * View modes whose names are sent as the "v" query parameter by WebBeaconSender.
 */
package unnamed;

public enum ViewMode {
	
	preview, detailview;
	
}
