/*
 * Captures HashMap<String, Object> for Gson when PaypalDetailHandler parses a message-17 payload.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PaypalResultTypeToken extends TypeToken<HashMap<String, Object>> {
	final PaypalDetailHandler handler;

	PaypalResultTypeToken(PaypalDetailHandler handler) {
		this.handler = handler;
	}
}
