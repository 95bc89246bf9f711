/*
 * Touch listener that logs each touch and stops the ScrollView found by id 2131493778 from
 * intercepting the gesture, so the touched child keeps receiving it.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

public class PaypalScrollTouchListener
  implements View.OnTouchListener
{
  final PaymentPaypalDetailActivity activity;

  public PaypalScrollTouchListener(PaymentPaypalDetailActivity activity)
  {
    this.activity = activity;
  }

  public boolean onTouch(View v, MotionEvent event)
  {
    LogUtil2.verbose(PaymentPaypalDetailActivity.getLogTag(this.activity), "================== onTouch");
    ((ScrollView)this.activity.findViewById(2131493778)).requestDisallowInterceptTouchEvent(true);
    // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
    return false;
  }
}
