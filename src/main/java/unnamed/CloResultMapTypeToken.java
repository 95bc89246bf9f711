/*
 * Captures HashMap<String, Object> as a Gson type token, so the registration response parses into
 * a map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CloResultMapTypeToken extends TypeToken<HashMap<String, Object>>
{

    final CloRegistrationHandler2 handler;

    CloResultMapTypeToken(CloRegistrationHandler2 hdlr) {
        handler = hdlr;
    }

}
