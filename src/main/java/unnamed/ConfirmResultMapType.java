package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * Gson type token for HashMap<String, Object>, used by ConfirmResultHandler when it parses the
 * final payment result.
 */
class ConfirmResultMapType extends TypeToken<HashMap<String, Object>> {
    final ConfirmResultHandler owner;

    ConfirmResultMapType(ConfirmResultHandler confirmResultHandler) {
        this.owner = confirmResultHandler;
    }
}
