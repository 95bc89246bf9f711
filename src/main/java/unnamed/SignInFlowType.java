/*
 * Gson TypeToken that captures HashMap<String, Object> for SignInFlowHandler's payload parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SignInFlowType extends TypeToken<HashMap<String, Object>> {
    final SignInFlowHandler handler;


    SignInFlowType(SignInFlowHandler handler) {
        this.handler = handler;
    }
}
