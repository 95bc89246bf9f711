/*
 * Gives Gson the generic HashMap<String, Object> type for parsing the tickets reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class TicketsTypeToken extends TypeToken<HashMap<String, Object>> {
   final TicketsResponseHandler owner;
   
   TicketsTypeToken(TicketsResponseHandler handler) {
      this.owner = handler;
   }
}
