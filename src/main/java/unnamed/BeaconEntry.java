/*
 * Pairs a beacon id with its JSON and writes both back as an object with id and beacon keys, the
 * shape BeaconList reads.
 */
package unnamed;

import org.json.JSONObject;

public class BeaconEntry {
	private final String beaconId;

	private JSONObject beaconData;
	
	public BeaconEntry(String id, JSONObject json) {
		beaconId = id;
		beaconData = json;
	}
	
	public final String getBeaconId() {
		return beaconId;
	}
	
	@Override
	public String toString() {
		return "{\"id\":\"" + beaconId + 
				"\",\"beacon\":" + beaconData.toString() + '}';
	}
}
