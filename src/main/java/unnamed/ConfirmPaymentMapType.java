/*
 * Gson type token for HashMap<String, Object>, used by ConfirmPaymentHandler to parse the payment
 * response into an untyped map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ConfirmPaymentMapType extends TypeToken<HashMap<String, Object>> {
    final ConfirmPaymentHandler owner;

    ConfirmPaymentMapType(ConfirmPaymentHandler confirmPaymentHandler) {
        this.owner = confirmPaymentHandler;
    }
}
