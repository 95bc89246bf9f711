package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for a String-to-Object HashMap, used to parse user-information replies.
 */
class UserInfoResultType extends TypeToken<HashMap<String, Object>>
{
    final UserInfoHandler handler;

    UserInfoResultType(UserInfoHandler handler)
    {
        this.handler = handler;
    }
}
