/*
 * Gson type token carrying HashMap<String, Object> for parsing result-check replies.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultCheckMapType extends TypeToken<HashMap<String, Object>> {
    final ResultCheckHandler owner;

    ResultCheckMapType(ResultCheckHandler s) {
        owner = s;
    }
}
