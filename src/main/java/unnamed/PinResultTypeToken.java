/*
 * Captures HashMap<String, Object> for Gson; this token holds PaymentPinActivity rather than a
 * handler.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

import java.util.HashMap;

public class PinResultTypeToken extends TypeToken<HashMap<String, Object>>
{
  final PaymentPinActivity activity;

  public PinResultTypeToken(PaymentPinActivity activity)
  {
    this.activity = activity;
  }
}
