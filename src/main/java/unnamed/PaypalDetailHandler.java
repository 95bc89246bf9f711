/*
 * Handles responses for PaymentPaypalDetailActivity on this handler's looper thread. Every message
 * first hides the loading dialog. Message 17 has its JSON payload parsed by Gson into a HashMap,
 * and when resultCode is "0" the map goes to applyDetailResult. Every other outcome ends in an
 * error dialog whose positive button only dismisses it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class PaypalDetailHandler extends Handler
{
  final PaymentPaypalDetailActivity activity;

  public PaypalDetailHandler(PaymentPaypalDetailActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    // The only flag that suppresses the error dialog at the end of the method.
    boolean applied = false;
    this.activity.hideLoadingDialog();
    switch (msg.what)
    {
    case 17:
    {
      // Stays null when the result is missing or its payload is not a JSONObject, which leads
      // straight to the error dialog.
      HashMap response = null;
      ApiResult result = (ApiResult)msg.obj;
      if ((result != null) && ((result.getPayload() instanceof JSONObject)))
      {
        JSONObject payload = (JSONObject)result.getPayload();
        Gson gson = new Gson();
        // The TypeToken subclass hands Gson the generic HashMap<String, Object> target, which a
        // plain class literal cannot express.
        response = (HashMap)gson.fromJson(payload.toString(), new PaypalResultTypeToken(this).getType());
      }
      if (response != null)
      {
        String resultCode = (String)response.get("resultCode");
        // Logged at error level on every parsed response, whether or not it succeeded.
        LogUtil2.error(PaymentPaypalDetailActivity.getLogTag(this.activity), String.format("resu : %s", new Object[] { resultCode }));
        if ("0".equals(resultCode))
        {
          PaymentPaypalDetailActivity.applyDetailResult(this.activity, response);
          applied = true;
        }
        else
        {
          // A non-zero code shows a toast and still reaches the error dialog, because applied stays
          // false.
          ToastHelper.showToast(this.activity, String.format("resultCode :" + resultCode, new Object[0]), Toast.LENGTH_SHORT);
        }
      }
      break;
    }
    case 273:
      LogUtil2.logApiResponse(PaymentPaypalDetailActivity.getLogTag(this.activity), (ApiResult)msg.obj);
      break;
    default:
      break;
    }
    // applied is set only after a successful apply, so message 273 and unknown codes always show this
    // dialog.
    if (!applied)
    {
      CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
      // The user can close the dialog with Back but not by tapping outside it.
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTitleResource(2131296326);
      dialog.setMessageResource(2131296334);
      dialog.setPositiveButton(2131296368, new PaypalErrorDismissListener(this));
      dialog.show(this.activity.getFragmentManager(), null);
    }
  }
}
