/*
 * Button listener that just dismisses the clicked dialog, whichever button index arrives.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

public class PaypalDismissListener
  implements DialogInterface.OnClickListener
{
  final PaymentPaypalDetailActivity activity;

  public PaypalDismissListener(PaymentPaypalDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // The button index is not checked, so positive, negative and neutral clicks behave the same.
    dialog.dismiss();
  }
}
