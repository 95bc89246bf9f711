/*
 * Gson type token that keeps the HashMap<String, Object> generic type for parsing binding replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class BindingResultMapType extends TypeToken<HashMap<String, Object>> {
    final BindingResultHandler owner;

    BindingResultMapType(BindingResultHandler owner) {
        this.owner = owner;
    }
}
