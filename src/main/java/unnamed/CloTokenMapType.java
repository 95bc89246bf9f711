/*
 * Gson type token carrying HashMap<String, Object> for parsing the token reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CloTokenMapType extends TypeToken<HashMap<String, Object>> {
    final CloTokenHandler owner;

    CloTokenMapType(CloTokenHandler owner) {
        this.owner = owner;
    }
}
