/*
 * Gives Gson the generic HashMap<String, Object> type for parsing the device validation reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class UpdateTypeToken extends TypeToken<HashMap<String, Object>> {
   final UpdateResponseHandler owner;
   
   UpdateTypeToken(UpdateResponseHandler handler) {
      owner = handler;
   }
}
