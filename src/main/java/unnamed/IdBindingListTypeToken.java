/*
 * Gson TypeToken subclass capturing Collection<HashMap<String, Object>> so fromJson can turn the
 * IDBindings JSON array into a collection of maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.Collection;
import java.util.HashMap;

class IdBindingListTypeToken extends TypeToken<Collection<HashMap<String, Object>>> {
   final IdBindingsHandler handler;


   IdBindingListTypeToken(final IdBindingsHandler handler) {

      this.handler = handler;

   }
}
