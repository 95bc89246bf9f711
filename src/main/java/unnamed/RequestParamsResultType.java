package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for a String-to-Object HashMap, used to parse request-parameters replies.
 */
class RequestParamsResultType extends TypeToken<HashMap<String, Object>>
{
    final RequestParamsHandler handler;

    RequestParamsResultType(RequestParamsHandler handler)
    {
        this.handler = handler;
    }
}
