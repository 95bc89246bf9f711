/*
 * Holds one JSON action object and exposes its "value" field, allowing for a null object.
 */
package unnamed;

import org.json.JSONObject;

public class ActionValue {
    private JSONObject json;
    
    public ActionValue(JSONObject json) {
        super();
        this.json = json;
    }
    
    public String getValue()
    {
        // A null object gives null; a missing key gives an empty string from optString.
        return this.json!=null ? this.json.optString("value") : null;        
    }

    @Override
    public String toString() {
        return String.valueOf(this.json);
    }
}
