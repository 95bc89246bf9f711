/*
 * Captures HashMap<String, Object> for Gson when YeloHistoryHandler parses a message-273 payload.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class YeloHistoryErrTypeToken extends TypeToken<HashMap<String, Object>> {
	final YeloHistoryHandler handler;

	YeloHistoryErrTypeToken(YeloHistoryHandler handler) {
		this.handler = handler;
	}
}
