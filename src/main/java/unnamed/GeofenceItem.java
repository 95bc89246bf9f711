/*
 * Geofence view item that adds nothing beyond the shared SkinItem accessors.
 */
package unnamed;

import org.json.JSONObject;

public class GeofenceItem extends SkinItem {

	public GeofenceItem(JSONObject json) {
		super(ItemType.geofence, json);
	}

}
