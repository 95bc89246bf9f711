package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson TypeToken subclass capturing HashMap<String, Object>, so PaymentResultHandler can parse
 * response JSON into a generic map.
 */
class PaymentResultTypeToken extends TypeToken<HashMap<String, Object>> {
    final PaymentResultHandler handler;

    PaymentResultTypeToken(PaymentResultHandler handler) {
        super();
        this.handler = handler;
    }
}
