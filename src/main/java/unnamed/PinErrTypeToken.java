/*
 * Captures HashMap<String, Object> for Gson while PinErrHandler parses its response.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PinErrTypeToken extends TypeToken<HashMap<String, Object>> {
	final PinErrHandler handler;

	PinErrTypeToken(PinErrHandler handler) {
		this.handler = handler;
	}
}
