/*
 * Handles responses for PaymentPinActivity after hiding the loading dialog. Message 17 with an
 * ApiResult goes to dispatchResponse, and any other code resets PIN entry and shows an error
 * dialog keyed by the result's tag. A missing or non-ApiResult object also resets entry, then
 * calls dispatchResponse with null.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinResultHandler extends Handler
{
  final PaymentPinActivity activity;

  public PinResultHandler(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    this.activity.hideLoadingDialog();
    int what = msg.what;
    if ((msg.obj != null) && ((msg.obj instanceof ApiResult)))
    {
      ApiResult result = (ApiResult)msg.obj;
      switch (what)
      {
      case 17:
        PaymentPinActivity.dispatchResponse(this.activity, result);
        break;
      default:
        // The submitting flag is set before the field is cleared, so PinTextWatcher ignores the
        // cleared text.
        PaymentPinActivity.setSubmitting(this.activity, true);
        PaymentPinActivity.getPinEditText(this.activity).setText("");
        PaymentPinActivity.startNFilter(this.activity);
        PaymentPinActivity.dispatchErrorDialog(this.activity, result.getTag(), null);
        break;
      }
    }
    else
    {
      PaymentPinActivity.setSubmitting(this.activity, true);
      PaymentPinActivity.getPinEditText(this.activity).setText("");
      PaymentPinActivity.startNFilter(this.activity);
      PaymentPinActivity.dispatchResponse(this.activity, (ApiResult)null);
    }
  }
}
