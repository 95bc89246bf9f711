/*
 * Handles a response for PaymentPinErrActivity whose success clears the PIN lock. Each message
 * hides the loading dialog. Message 17 with an ApiResult is parsed by Gson into a HashMap, and
 * resultCode "0" sets RESULT_OK, clears AppConfig2.pinLocked and finishes the activity. Failures
 * and other messages are only logged, after which the support view is shown if both it and a
 * support number exist.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class PinErrResultHandler extends Handler
{
  final PaymentPinErrActivity activity;

  public PinErrResultHandler(PaymentPinErrActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    this.activity.hideLoadingDialog();
    switch (msg.what)
    {
    case 17:
      if ((msg.obj instanceof ApiResult))
      {
        ApiResult result = (ApiResult)msg.obj;
        try
        {
          JSONObject payload = (JSONObject)result.getPayload();
          if (payload == null)
            throw new Exception("JSONObject null");
          Gson gson = new Gson();
          Type type = new PinErrResultTypeToken(this).getType();
          if ("0".equals((String)((HashMap)gson.fromJson(payload.toString(), type)).get("resultCode")))
          {
            // The result is set before finish so the calling activity receives RESULT_OK.
            this.activity.setResult(Activity.RESULT_OK);
            AppConfig2.pinLocked = false;
            this.activity.finish();
          }
        }
        catch (Exception e)
        {
          LogUtil2.error("PaymentPinErrActivity", e.getMessage(), e);
        }
      }
      break;
    default:
      LogUtil2.logApiResponse("PaymentPinErrActivity", (ApiResult)msg.obj);
      break;
    }
    // This check also runs after finish on success.
    if ((PaymentPinErrActivity.getSupportPhoneView(this.activity) != null) && (PaymentPinErrActivity.getSupportPhoneNo(this.activity) != null))
      PaymentPinErrActivity.getSupportPhoneView(this.activity).setVisibility(View.VISIBLE);
    super.handleMessage(msg);
  }
}
