/*
 * Passes the NFilter keypad's click callback to PaymentPinActivity: each NFilterTO event goes
 * unchanged to dispatchNFilterEvent on the stored activity.
 */
package unnamed;

import com.melvivio.nfilter.command.view.NFilterOnClickListener;
import com.melvivio.nfilter.command.view.NFilterTO;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinKeypadClickListener
  implements NFilterOnClickListener
{
  final PaymentPinActivity activity;

  public PinKeypadClickListener(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(NFilterTO event)
  {
    PaymentPinActivity.dispatchNFilterEvent(this.activity, event);
  }
}
