/*
 * Gson TypeToken that captures HashMap<String, Object> for SignInJoinHandler's payload parsing.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SignInJoinType extends TypeToken<HashMap<String, Object>> {
    final SignInJoinHandler handler;


    SignInJoinType(SignInJoinHandler handler) {
        this.handler = handler;
    }
}
