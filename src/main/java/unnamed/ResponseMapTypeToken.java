/*
 * Gson type token for HashMap<String, Object>, used to parse the mapping response into a map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResponseMapTypeToken extends TypeToken<HashMap<String, Object>>
{

    final MappingResponseHandler context;

    ResponseMapTypeToken(MappingResponseHandler context) {
        this.context = context;
    }

}
