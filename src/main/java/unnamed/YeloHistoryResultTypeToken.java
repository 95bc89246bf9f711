/*
 * Captures HashMap<String, Object> for Gson while YeloHistoryResultHandler parses its message-17
 * payload.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class YeloHistoryResultTypeToken extends TypeToken<HashMap<String, Object>> {
	final YeloHistoryResultHandler handler;

	YeloHistoryResultTypeToken(YeloHistoryResultHandler handler) {
		this.handler = handler;
	}
}
