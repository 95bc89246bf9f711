/*
 * Gson type token that captures HashMap<String, Object>, so JSON text can be parsed into a generic
 * map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PaypalMapTypeToken extends TypeToken<HashMap<String, Object>> {
    final PaypalMessageHandler handler;

    PaypalMapTypeToken(PaypalMessageHandler handler) {
        this.handler = handler;
    }
}
