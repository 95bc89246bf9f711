/*
 * Supplies Gson with the HashMap<String, Object> generic type that CloseResultHandler parses
 * replies into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CloseResultTypeToken extends TypeToken<HashMap<String, Object>>
{

    final CloseResultHandler handler;

    CloseResultTypeToken(CloseResultHandler handler)
    {
        this.handler = handler;
    }
}
