/*
 * Gson TypeToken subclass that captures HashMap<String, Object> so fromJson can build that generic
 * map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CardInfoTypeToken extends TypeToken<HashMap<String, Object>> {
   final CardTokenHandler handler;


   CardInfoTypeToken(final CardTokenHandler handler) {

      this.handler = handler;

   }
}
