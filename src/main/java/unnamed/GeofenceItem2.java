/*
 * View component tagged as geofence, adding nothing to the base component.
 */
package unnamed;

import org.json.JSONObject;

public class GeofenceItem2 extends Component2 
{
	public GeofenceItem2(JSONObject json) 
	{
		super(ComponentType.geofence, json);
	}
}
