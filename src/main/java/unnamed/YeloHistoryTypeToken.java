/*
 * Captures HashMap<String, Object> for Gson when YeloHistoryHandler parses a message-17 payload.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class YeloHistoryTypeToken extends TypeToken<HashMap<String, Object>> {
	final YeloHistoryHandler handler;

	YeloHistoryTypeToken(YeloHistoryHandler handler) {
		this.handler = handler;
	}
}
