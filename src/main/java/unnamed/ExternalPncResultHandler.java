/*
 * Stops the activity's coupon manager when a sync completes or ends with a recognised code. A
 * message with what 101 adds arg1 to an accumulated count and stops the manager once that count
 * equals the coupon total. A message with what 103 stops it when arg1 is 1003 or 1004, and
 * otherwise only logs the code.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.pnc.view.activity.ExternalPncActivity;

public class ExternalPncResultHandler extends Handler {
  final ExternalPncActivity activity;

  public ExternalPncResultHandler(ExternalPncActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    switch (msg.what) {
      case 101:
        if (ExternalPncActivity.getCouponTotal(activity) == ExternalPncActivity.addAccumulated(activity, msg.arg1))
          ExternalPncActivity.getCouponManager(activity).stop();
        break;
      case 103:
        if (msg.arg1 == 1003) {
          ExternalPncActivity.getCouponManager(activity).stop();
        } else if (msg.arg1 == 1004) {
          ExternalPncActivity.getCouponManager(activity).stop();
        } else {
          LogUtil2.verbose("ExternalPNCActivity", "Sync Exception! " + msg.arg1);
        }
        break;
      default:
        break;
    }
  }
}
