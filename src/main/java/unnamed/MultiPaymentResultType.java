package unnamed;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

/**
 * The Gson target type of the multi-payment screen's API results.
 */
class MultiPaymentResultType extends TypeToken<HashMap<String, Object>> {
}
