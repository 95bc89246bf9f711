/*
 * Gson type token that captures HashMap<String, Object>, so JSON responses deserialize into a
 * generic map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ClubResponseTypeToken extends TypeToken<HashMap<String, Object>> {
    final MembersClubHandler handler;

    ClubResponseTypeToken(MembersClubHandler handler) {
        this.handler = handler;
    }

}
