/*
 * Captures the generic HashMap<String, Object> type for Gson and keeps the constructing
 * PaypalResultHandler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PaypalResultMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final PaypalResultHandler handler;

	PaypalResultMapTypeToken(PaypalResultHandler handler) {
		this.handler = handler;
	}
}
