/*
 * Subclassing TypeToken lets Gson read the generic type HashMap<String, Object> when deserialising
 * the response.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class UserInfoResponseTypeToken extends TypeToken<HashMap<String, Object>> {
    final UserInfoResponseHandler handler;

    UserInfoResponseTypeToken(UserInfoResponseHandler handler) {
        this.handler = handler;
    }
}
