/*
 * Button listener for PaymentPinActivity's error dialog: a click always dismisses the dialog and
 * clears the PIN field, and for any code other than "0000" also makes the keypad clickable again
 * and goes back.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinErrorDialogListener
  implements DialogInterface.OnClickListener
{
  final PaymentPinActivity activity;
  final String errorCode;

  public PinErrorDialogListener(PaymentPinActivity activity, String errorCode)
  {
    this.activity = activity;
    this.errorCode = errorCode;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    dialog.dismiss();
    PaymentPinActivity.getPinEditText(this.activity).setText("");
    // With "0000" the user stays on the screen with an empty field.
    if (!"0000".equals(this.errorCode))
    {
      PaymentPinActivity.getKeypadContainer(this.activity).setClickable(true);
      this.activity.onBackPressed();
    }
  }
}
