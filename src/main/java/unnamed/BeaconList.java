/*
 * Holds the beacon array and an index of its entries by id, built once in the constructor;
 * Ticket.toString writes beacons from that index.
 */
package unnamed;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class BeaconList {
	private JSONArray beaconArray;
	HashMap<String, BeaconEntry> beaconsById;
	
	public BeaconList(JSONArray json) 
	{
		beaconArray = json;
		beaconsById = new HashMap<String, BeaconEntry>(beaconArray.length());
		
		for (int i = 0; i < beaconArray.length(); i++) 
		{
			JSONObject beaconJson = beaconArray.optJSONObject(i);
			if (beaconJson != null) {
				BeaconEntry entry = new BeaconEntry(
						beaconJson.optString("id"), beaconJson.optJSONObject("beacon"));
				// A repeated id replaces the earlier entry, so getCount can be smaller than the
				// array length.
				beaconsById.put(entry.getBeaconId(), entry);
			}
		}
	}
	
	public int getCount() {
		return beaconsById.size();
	}

	@Override
	public String toString() {
		return beaconArray.toString();
	}

	public void mergeFrom(JSONArray json) {		
		this.beaconArray = CardDataUtil.mergeArrays(beaconArray, json);
	}
}
