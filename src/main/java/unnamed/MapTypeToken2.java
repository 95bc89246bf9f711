package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

// internal classes to convert json format from api call
class MapTypeToken2 extends TypeToken<HashMap<String, Object>> {
	final ResultHandler2 handler;

	/**
	 * Being a subclass keeps the HashMap<String, Object> type argument at run time, so Gson can
	 * build the map from it.
	 */
	MapTypeToken2(ResultHandler2 resulthandler2) {
	        super();
	        handler = resulthandler2;
	}
}
