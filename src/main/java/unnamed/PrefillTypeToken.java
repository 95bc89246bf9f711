/*
 * Supplies Gson with the HashMap<String, Object> generic type that PrefillHandler parses replies
 * into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PrefillTypeToken extends TypeToken<HashMap<String, Object>>
{

    final PrefillHandler handler;

    PrefillTypeToken(PrefillHandler prefillhandler)
    {
        handler = prefillhandler;
    }
}
