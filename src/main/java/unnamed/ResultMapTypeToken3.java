/*
 * Captures HashMap<String, Object> as a Gson runtime type so JSON can be parsed into maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultMapTypeToken3 extends TypeToken<HashMap<String, Object>> { }
