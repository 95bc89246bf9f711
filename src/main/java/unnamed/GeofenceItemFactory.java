/*
 * Builds a GeofenceItem for the geofence entry in SkinItem's factory registry.
 */
package unnamed;

import org.json.JSONObject;

class GeofenceItemFactory implements ItemFactory {


	@Override
	public SkinItem create(JSONObject json){
		return new GeofenceItem(json);
	}
}
