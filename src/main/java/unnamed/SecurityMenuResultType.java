/*
 * Gives Gson the generic HashMap<String, Object> type at runtime through getType(), for decoding
 * the security menu reply.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class SecurityMenuResultType extends TypeToken<HashMap<String, Object>> {
    final SecurityMenuHandler outer;

    SecurityMenuResultType(SecurityMenuHandler secu) {
        super();
        this.outer = secu;
    }
}
