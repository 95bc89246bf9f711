/*
 * Gives Gson the HashMap<String, Object> type at runtime when CompanyListHandler parses the
 * company list.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CompanyListMapTypeToken extends TypeToken<HashMap<String, Object>> {
	final CompanyListHandler handler;
	
	CompanyListMapTypeToken(CompanyListHandler handler) {
		this.handler = handler;
	}
	
}
