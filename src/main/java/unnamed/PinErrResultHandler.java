package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class PinErrResultHandler extends Handler
{
  final PaymentPinErrActivity activity;

  public PinErrResultHandler(PaymentPinErrActivity paramPaymentPinErrActivity)
  {
    this.activity = paramPaymentPinErrActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    this.activity.hideLoadingDialog();
    switch (paramMessage.what)
    {
    case 17:
      if ((paramMessage.obj instanceof ApiResult))
      {
        ApiResult localApiResult = (ApiResult)paramMessage.obj;
        try
        {
          // A missing payload is thrown so it is logged together with parse and cast errors.
          JSONObject localJSONObject = (JSONObject)localApiResult.getPayload();
          if (localJSONObject == null)
            throw new Exception("JSONObject null");
          Gson localGson = new Gson();
          Type localType = new PinErrResultTypeToken(this).getType();
          // Only resultCode "0" returns RESULT_OK (-1), clears the global pinLocked flag and
          // closes. Other codes leave the screen open.
          if ("0".equals((String)((HashMap)localGson.fromJson(localJSONObject.toString(), localType)).get("resultCode")))
          {
            this.activity.setResult(-1);
            AppConfig2.pinLocked = false;
            this.activity.finish();
          }
        }
        catch (Exception localException)
        {
          LogUtil2.error("PaymentPinErrActivity", localException.getMessage(), localException);
        }
      }
      break;
    default:
      LogUtil2.logApiResponse("PaymentPinErrActivity", (ApiResult)paramMessage.obj);
      break;
    }
    // Shown for any message code once a support number exists, even if this response failed.
    if ((PaymentPinErrActivity.getSupportPhoneView(this.activity) != null) && (PaymentPinErrActivity.getSupportPhoneNo(this.activity) != null))
      PaymentPinErrActivity.getSupportPhoneView(this.activity).setVisibility(0);
    super.handleMessage(paramMessage);
  }
}
