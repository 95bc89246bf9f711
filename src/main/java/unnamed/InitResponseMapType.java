/*
 * Gson type token carrying HashMap<String, Object> for parsing init replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class InitResponseMapType extends TypeToken<HashMap<String, Object>> {
    final InitResponseHandler owner;

    InitResponseMapType(InitResponseHandler s) {
        owner = s;
    }
}
