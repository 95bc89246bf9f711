/*
 * Gson TypeToken that captures HashMap<String, Object> for SignInResultHandler's payload parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SignInResultType extends TypeToken<HashMap<String, Object>> {
    final SignInResultHandler handler;

    SignInResultType(SignInResultHandler handler) {
        this.handler = handler;
    }
}
