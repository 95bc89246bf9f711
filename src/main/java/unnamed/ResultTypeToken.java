/*
 * Supplies Gson with the HashMap<String, Object> generic type that ResultHandler parses replies
 * into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultTypeToken extends TypeToken<HashMap<String, Object>>
{

    final ResultHandler handler;

    ResultTypeToken(ResultHandler resultHandler)
    {
        handler = resultHandler;
    }
}
