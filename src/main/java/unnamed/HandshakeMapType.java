package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The TypeToken subclass keeps HashMap<String, Object> generics available to Gson.
 */
class HandshakeMapType extends TypeToken<HashMap<String, Object>> {
    final HandshakeHandler owner;

    HandshakeMapType(HandshakeHandler s) {
        owner = s;
    }
}
