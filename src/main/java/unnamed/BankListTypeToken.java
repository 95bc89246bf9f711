/*
 * Subclassing TypeToken fixes the generic type HashMap<String, Object>, so Gson in BankListHandler
 * parses the payload into that map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class BankListTypeToken extends TypeToken<HashMap<String, Object>> {

    final BankListHandler outerHandler;

    BankListTypeToken(BankListHandler owner) {
        this.outerHandler = owner;
    }
}
