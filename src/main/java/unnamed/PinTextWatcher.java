package unnamed;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinActivity;

public class PinTextWatcher
  implements TextWatcher
{
  final PaymentPinActivity activity;

  public PinTextWatcher(PaymentPinActivity activity)
  {
    this.activity = activity;
  }

  @SuppressLint({"ShowToast"})
  public void afterTextChanged(Editable s)
  {
    // Acts only at exactly six characters, and only while no reset is marking the entry as
    // submitting.
    if ((s.length() == 6) && (!PaymentPinActivity.isSubmitting(this.activity)))
    {
      // Any login state other than -1 cancels the payment instead of submitting.
      if (LoginState.getState() != -1)
      {
        PaymentPinActivity.dispatchErrorDialog(this.activity, "cancel_pay", null);
      }
      else if ((!"mobile.instore".equals(PaymentPinActivity.getRequestType(this.activity))) && (!"mobile".equals(PaymentPinActivity.getRequestType(this.activity))))
      {
        // Request types other than "mobile.instore" and "mobile" submit without the package check.
        PaymentPinActivity.dispatchSubmitPin(this.activity);
      }
      else if (PackageUtils.isValidPackage(this.activity.getApplicationContext(), PaymentPinActivity.getPackageName(this.activity)))
      {
        PaymentPinActivity.dispatchSubmitPin(this.activity);
      }
      else
      {
        // When the package check fails, this shows a toast and, five seconds later, clears the
        // pending action and closes the screen; the main thread is not held meanwhile.
        ToastHelper.showToast(PaymentPinActivity.getContext(this.activity), 2131296443, Toast.LENGTH_LONG);
        new Handler().postDelayed(() -> {
          ReceiveActivity.pendingAction = null;
          this.activity.finish();
        }, 5000L);
      }
    }
  }

  public void beforeTextChanged(CharSequence s, int start, int count, int after)
  {
  }

  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
    // Digit views before index count, which is TextWatcher's count of inserted characters, get
    // resource 2130837851, and the rest are cleared. Null slots are skipped. Nothing happens while
    // submitting.
    if ((!PaymentPinActivity.isSubmitting(this.activity)) && (PaymentPinActivity.getPinDigits(this.activity) != null))
      for (int i = 0; i < PaymentPinActivity.getPinDigits(this.activity).length; i++)
        if (PaymentPinActivity.getPinDigits(this.activity)[i] != null)
          if (i < count)
            PaymentPinActivity.getPinDigits(this.activity)[i].setImageResource(2130837851);
          else
            PaymentPinActivity.getPinDigits(this.activity)[i].setImageResource(0);
  }
}
