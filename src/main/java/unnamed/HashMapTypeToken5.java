/*
 * Gson type token for HashMap<String, Object>, used by MainHomeHandler to parse a JSON object into
 * a map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken5 extends TypeToken<HashMap<String, Object>> {
    final MainHomeHandler owner;

    HashMapTypeToken5(MainHomeHandler handler) {
        this.owner = handler;
    }
}
