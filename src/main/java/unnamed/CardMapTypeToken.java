/*
 * Gson TypeToken subclass that supplies the HashMap<String, Object> type CardInfoHandler parses
 * payloads into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

@SuppressWarnings("serial")
class CardMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final CardInfoHandler handler;

	CardMapTypeToken(CardInfoHandler handler) {
		this.handler = handler;
	}
}
