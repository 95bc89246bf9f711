/*
 * Creates a GeofenceItem2 from JSON; Component2.create picks it for the "geofence" type name.
 */
package unnamed;

import org.json.JSONObject;

class GeofenceComponentFactory extends Object implements ComponentFactory {
    public GeofenceComponentFactory() {
        super();
    }

    @Override
    public Component2 create(JSONObject json) {
        return new GeofenceItem2(json);
    }
}
