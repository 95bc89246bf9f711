package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * This TypeToken subclass keeps the HashMap<String, Object> generic type for Gson.
 */
class SignInCheckType extends TypeToken<HashMap<String, Object>> {
    final SignInCheckHandler handler;


    SignInCheckType(SignInCheckHandler handler) {
        this.handler = handler;
    }
}
