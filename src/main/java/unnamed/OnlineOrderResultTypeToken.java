/*
 * Gson type token for HashMap<String, Object>, used by OnlineOrderHandler to parse the order
 * response JSON into a generic map.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class OnlineOrderResultTypeToken extends TypeToken<HashMap<String, Object>> {
    final OnlineOrderHandler handler;
    
        OnlineOrderResultTypeToken(final OnlineOrderHandler handler) {
            this.handler = handler;
        }
    }
