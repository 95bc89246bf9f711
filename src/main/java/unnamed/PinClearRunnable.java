/*
 * Runnable that empties PaymentPinActivity's PIN field; since it changes a view, it must run on
 * the UI thread.
 */
package unnamed;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinClearRunnable
  implements Runnable
{
  final PaymentPinActivity activity;

  public PinClearRunnable(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public void run()
  {
    PaymentPinActivity.getPinEditText(this.activity).setText("");
  }
}
