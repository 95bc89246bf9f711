/*
 * Captures the generic type HashMap<String, Object> so Gson can deserialize JSON into that map
 * type.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class HashMapTypeToken2 extends TypeToken<HashMap<String, Object>>
{
	final ResponseHandler handler;

	HashMapTypeToken2(ResponseHandler handler)
	{
		this.handler = handler;
	}
}
