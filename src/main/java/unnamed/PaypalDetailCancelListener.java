/*
 * Dialog button listener that closes the dialog and then has PaymentPaypalDetailActivity delete
 * the payment for the stored activity.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

public class PaypalDetailCancelListener
  implements DialogInterface.OnClickListener
{
  final PaymentPaypalDetailActivity activity;

  public PaypalDetailCancelListener(PaymentPaypalDetailActivity activity)
  {
    this.activity = activity;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    // Dismissal comes first, so the dialog is gone before deletion begins.
    dialog.dismiss();
    PaymentPaypalDetailActivity.deletePayment(this.activity);
  }
}
