/*
 * Gson type token for HashMap<String, Object>, used to parse the ID-binding reply object.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class MapTypeToken3 extends TypeToken<HashMap<String, Object>> {
    final IdBindingHandler2 owner;

    MapTypeToken3(IdBindingHandler2 s) {
        owner = s;
    }
}
