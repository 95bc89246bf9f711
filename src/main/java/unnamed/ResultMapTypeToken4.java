/*
 * Gson TypeToken subclass capturing HashMap<String, Object>, used by IdBindingsHandler to read the
 * reply's top-level fields.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ResultMapTypeToken4 extends TypeToken<HashMap<String, Object>> {
   final IdBindingsHandler handler;


   ResultMapTypeToken4(final IdBindingsHandler handler) {

      this.handler = handler;

   }
}
