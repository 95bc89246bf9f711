/*
 * Gson type token for HashMap<String, Object> that keeps the multi-PG PIN activity, giving Gson
 * the generic map type at runtime.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.payment.view.activity.PaymentMultiPGPinActivity;

import java.util.HashMap;

public class PinResultMapType extends TypeToken<HashMap<String, Object>> {
    final PaymentMultiPGPinActivity activity;

    public PinResultMapType(PaymentMultiPGPinActivity activity) {
        this.activity = activity;
    }
}
