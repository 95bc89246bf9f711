/*
 * Gives Gson the HashMap<String, Object> type at runtime when PinCodeResultHandler parses a reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PinCodeResultMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final PinCodeResultHandler handler;
	
	PinCodeResultMapTypeToken(PinCodeResultHandler handler) {
		this.handler = handler;
	}
	
}
