/*
 * One-second countdown: each message lowers the activity's time left by one, schedules the next
 * tick 1000 ms later, then has the activity check for timeout.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinCountdownHandler extends Handler
{
  final PaymentPinActivity activity;

  public PinCountdownHandler(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    super.handleMessage(msg);
    PaymentPinActivity.setTimeLeft(this.activity, -1 + PaymentPinActivity.getTimeLeft(this.activity));
    // The next tick is queued before the timeout check runs.
    sendEmptyMessageDelayed(0, 1000L);
    PaymentPinActivity.dispatchCheckTimeout(this.activity);
  }
}
