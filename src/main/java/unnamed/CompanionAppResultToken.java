/*
 * Gson type token for HashMap<String, Object>, used by CompanionAppSync to parse companion-app
 * search responses.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class CompanionAppResultToken extends TypeToken<HashMap<String, Object>> {
    final CompanionAppSync worker;

    CompanionAppResultToken(CompanionAppSync worker) {
        this.worker = worker;
    }
}
