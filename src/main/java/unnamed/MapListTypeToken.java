/*
 * Gson type token for a collection of string-keyed maps, used to parse the IDBindings array.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;

class MapListTypeToken extends TypeToken<Collection<HashMap<String, Object>>> {
    final IdBindingHandler2 owner;

    MapListTypeToken(IdBindingHandler2 s) {
        owner = s;
    }
}
