/*
 * Null-tolerant readers for org.json values that return a default instead of throwing when the
 * container is null, the key or index is missing, or the value has the wrong type.
 */
package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonUtils {
    public static String getString(JSONObject objs, String keyName) {
        return getStringOrDefault(objs, keyName, true);
    }

    /**
     * With nullable false the fallback is an empty string rather than null; getString also
     * converts non-string values such as numbers to text.
     */
    public static String getStringOrDefault(JSONObject objs, String keyName, boolean nullable) {
        String returnValue = null;
        if (false == nullable) {
            returnValue = "";
        }
        if (objs != null) {
            try {
                returnValue = objs.getString(keyName);
            } catch (Exception e) {}
        }

        return returnValue;
    }

    public static JSONArray getJsonArray(JSONObject objs, String keyName) {
        JSONArray returnValue = null;
        if (objs != null) {
            try {
                returnValue = objs.getJSONArray(keyName);
            } catch (Exception e) {}
        }

        return returnValue;
    }

    public static JSONObject getJsonObject(JSONArray objs, int index) {
        JSONObject returnValue = null;
        if (objs != null) {
            try {
                returnValue = objs.getJSONObject(index);
            } catch (Exception e) {}
        }

        return returnValue;
    }
}
