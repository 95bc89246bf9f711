/*
 * Gson type token for HashMap<String, Object>, used by PaypalPaymentHandler to parse its response
 * JSON.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PaypalPaymentTypeToken extends TypeToken<HashMap<String, Object>> {
    final PaypalPaymentHandler handler;
    
        PaypalPaymentTypeToken(final PaypalPaymentHandler handler) {
            this.handler = handler;
        }
    }
