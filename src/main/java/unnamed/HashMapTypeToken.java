/*
 * Gives Gson the generic type HashMap<String, Object>, so SearchPostCodeHandler can parse JSON
 * into a string-keyed map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final SearchPostCodeHandler owner;

	HashMapTypeToken(SearchPostCodeHandler owner) {
		this.owner = owner;
	}
}
