/*
 * Gson TypeToken subclass capturing HashMap<String, Object>, so ManageDeleteHandler can parse
 * response JSON into a generic map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ManageDeleteTypeToken extends TypeToken<HashMap<String, Object>> {
    final ManageDeleteHandler handler;

    ManageDeleteTypeToken(ManageDeleteHandler handler) {
        super();
        this.handler = handler;
    }
}
