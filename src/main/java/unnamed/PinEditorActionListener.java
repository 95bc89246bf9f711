/*
 * Editor-action listener for the PIN field. Send clears ReceiveActivity's pending action and
 * closes the activity without consuming the event; Done is consumed and does nothing else; other
 * actions pass through untouched.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinEditorActionListener
  implements TextView.OnEditorActionListener
{
  final PaymentPinActivity activity;

  public PinEditorActionListener(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public boolean onEditorAction(TextView view, int actionId, KeyEvent event)
  {
    boolean handled = false;
    switch (actionId)
    {
    case EditorInfo.IME_ACTION_SEND:
      ReceiveActivity.pendingAction = null;
      this.activity.finish();
      break;
    case EditorInfo.IME_ACTION_DONE:
      handled = true;
      break;
    default:
      break;
    }
    // Returning false lets the framework's default handling run; true stops it.
    return handled;
  }
}
