/*
 * Supplies HashMap<String, Object> as a runtime type, so the terms reply decodes into a
 * string-keyed map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class TermsResultType extends TypeToken<HashMap<String, Object>> {
    final TermsHandler outer;

    TermsResultType(TermsHandler terms) {
        super();
        this.outer = terms;
    }
}
