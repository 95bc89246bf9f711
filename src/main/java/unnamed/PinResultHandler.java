package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinResultHandler extends Handler
{
  final PaymentPinActivity activity;

  public PinResultHandler(PaymentPinActivity paramPaymentPinActivity)
  {
    this.activity = paramPaymentPinActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    this.activity.hideLoadingDialog();
    int i = paramMessage.what;
    // Only an ApiResult reaches the switch. A null or other obj resets PIN entry and reports a
    // null response.
    if ((paramMessage.obj != null) && ((paramMessage.obj instanceof ApiResult)))
    {
      ApiResult localApiResult = (ApiResult)paramMessage.obj;
      switch (i)
      {
      case 17:
        PaymentPinActivity.dispatchResponse(this.activity, localApiResult);
        break;
      // Any code but 17 clears the entry, restarts the keypad and shows an error keyed by the
      // result tag.
      default:
        // Set before clearing the text, so the watcher neither submits nor redraws digits for this
        // reset.
        PaymentPinActivity.setSubmitting(this.activity, true);
        PaymentPinActivity.getPinEditText(this.activity).setText("");
        PaymentPinActivity.startNFilter(this.activity);
        PaymentPinActivity.dispatchErrorDialog(this.activity, localApiResult.getTag(), null);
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
