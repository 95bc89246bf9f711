/*
 * Gson TypeToken that captures HashMap<String, Object> for SignInDataHandler's payload parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SignInDataType extends TypeToken<HashMap<String, Object>> {
    final SignInDataHandler handler;

    SignInDataType(SignInDataHandler handler) {
        this.handler = handler;
    }
}
