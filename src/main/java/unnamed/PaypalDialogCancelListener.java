/*
 * Cancel listener that reacts to any cancellation by dismissing the CustomDialogFragment it was
 * given, whatever DialogInterface the framework passes in.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

public class PaypalDialogCancelListener
  implements DialogInterface.OnCancelListener
{
  final PaymentPaypalDetailActivity activity;
  final CustomDialogFragment dialog;

  public PaypalDialogCancelListener(PaymentPaypalDetailActivity activity, CustomDialogFragment dialog)
  {
    this.activity = activity;
    this.dialog = dialog;
  }

  public void onCancel(DialogInterface dialogInterface)
  {
    this.dialog.dismiss();
  }
}
