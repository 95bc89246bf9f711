/*
 * Captures HashMap<String, Object> for Gson while PinErrResultHandler parses its response.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PinErrResultTypeToken extends TypeToken<HashMap<String, Object>> {
	final PinErrResultHandler handler;

	PinErrResultTypeToken(PinErrResultHandler handler) {
		this.handler = handler;
	}
}
