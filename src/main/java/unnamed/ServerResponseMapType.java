/*
 * Gson type token carrying HashMap<String, Object> for parsing server replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ServerResponseMapType extends TypeToken<HashMap<String, Object>> {
    final ServerResponseHandler owner;

    ServerResponseMapType(ServerResponseHandler s) {
        owner = s;
    }
}
