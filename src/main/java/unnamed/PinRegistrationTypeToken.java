/*
 * Supplies Gson with the HashMap<String, Object> generic type that PinRegistrationHandler parses
 * replies into.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class PinRegistrationTypeToken extends TypeToken<HashMap<String, Object>>
{

    final PinRegistrationHandler handler;

    PinRegistrationTypeToken(PinRegistrationHandler pinregistrationhandler)
    {
        handler = pinregistrationhandler;
    }
}
