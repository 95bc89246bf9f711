/*
 * Gson TypeToken subclass capturing HashMap<String, Object>, so ManageListHandler can parse
 * response JSON into a generic map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ManageListTypeToken extends TypeToken<HashMap<String, Object>> {
    final ManageListHandler handler;

    ManageListTypeToken(ManageListHandler handler) {
        super();
        this.handler = handler;
    }
}
