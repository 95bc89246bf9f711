/*
 * Handles keypad setup messages for PaymentPinActivity. Message 0 disables keypad-container
 * clicks, stores msg.obj as the NFilter public key and starts NFilter. Any other code makes the
 * container clickable again and shows the error dialog with code "0000".
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinTimerHandler extends Handler
{
  final PaymentPinActivity activity;

  public PinTimerHandler(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    switch (msg.what)
    {
    case 0:
      PaymentPinActivity.getKeypadContainer(this.activity).setClickable(false);
      // String.valueOf turns a null obj into the text "null" rather than failing.
      PaymentPinActivity.setNFilterPublicKey(this.activity, String.valueOf(msg.obj));
      PaymentPinActivity.startNFilter(this.activity);
      break;
    default:
      PaymentPinActivity.getKeypadContainer(this.activity).setClickable(true);
      PaymentPinActivity.dispatchErrorDialog(this.activity, "0000", null);
      break;
    }
  }
}
