/*
 * Supplies Gson with the HashMap<String, Object> generic type that PaymentResponseHandler parses
 * replies into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PaymentResponseTypeToken extends TypeToken<HashMap<String, Object>>
{

    final PaymentResponseHandler handler;

    PaymentResponseTypeToken(PaymentResponseHandler paymentresponsehandler)
    {
        handler = paymentresponsehandler;
    }
}
