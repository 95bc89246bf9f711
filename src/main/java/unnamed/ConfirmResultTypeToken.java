/*
 * Subclassing TypeToken keeps the generic type HashMap<String, Object> at runtime. This lets Gson
 * parse a JSON object into that map for the confirm activity.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineConfirmActivity;

import java.util.HashMap;

public class ConfirmResultTypeToken extends TypeToken<HashMap<String, Object>> {
    final PaymentOnlineConfirmActivity activity;
    
        public ConfirmResultTypeToken(final PaymentOnlineConfirmActivity activity) {
            this.activity = activity;
        }
    }
