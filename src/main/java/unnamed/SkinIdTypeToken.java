/*
 * Subclassing TypeToken captures HashMap<String, Object> as the generic type Gson parses into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SkinIdTypeToken extends TypeToken<HashMap<String, Object>> {
    final SkinFetchHandler handler;

    SkinIdTypeToken(SkinFetchHandler owner) {
        handler = owner;
    }
}
