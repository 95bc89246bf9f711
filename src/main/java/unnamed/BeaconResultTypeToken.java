/*
 * Gson type token for HashMap<String, Object>, used to parse beacon result payloads into untyped
 * maps.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class BeaconResultTypeToken extends TypeToken<HashMap<String, Object>> {
    final BeaconResultHandler handler;

    BeaconResultTypeToken(BeaconResultHandler handler) {
        this.handler = handler;
    }
}
