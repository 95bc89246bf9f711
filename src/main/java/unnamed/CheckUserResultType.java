/*
 * Gson type token for a String-to-Object HashMap, used to parse the check-user reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CheckUserResultType extends TypeToken<HashMap<String, Object>>
{
    final CheckUserHandler handler;

    CheckUserResultType(CheckUserHandler handler)
    {
        this.handler = handler;
    }
}
