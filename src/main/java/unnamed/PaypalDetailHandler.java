package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPaypalDetailActivity;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the detail request result. Every outcome except a "0" resultCode ends in the error
 * dialog at the bottom.
 */
public class PaypalDetailHandler extends Handler
{
  final PaymentPaypalDetailActivity activity;

  public PaypalDetailHandler(PaymentPaypalDetailActivity paramPaymentPaypalDetailActivity)
  {
    this.activity = paramPaymentPaypalDetailActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    boolean bool = false;
    // Progress is hidden before the switch, so every message code clears it, unknown ones too.
    this.activity.hideLoadingDialog();
    switch (paramMessage.what)
    {
    case 17:
    {
      HashMap localHashMap = null;
      ApiResult localApiResult = (ApiResult)paramMessage.obj;
      // A missing result or a payload that is not a JSONObject leaves the map null, which leads to
      // the error dialog.
      if ((localApiResult != null) && ((localApiResult.getPayload() instanceof JSONObject)))
      {
        JSONObject localJSONObject = (JSONObject)localApiResult.getPayload();
        Gson localGson = new Gson();
        localHashMap = (HashMap)localGson.fromJson(localJSONObject.toString(), new PaypalResultTypeToken(this).getType());
      }
      if (localHashMap != null)
      {
        // resultCode must arrive as a JSON string. With Object values Gson reads numbers as
        // Double, and this cast rejects that.
        String str = (String)localHashMap.get("resultCode");
        LogUtil2.error(PaymentPaypalDetailActivity.getLogTag(this.activity), String.format("resu : %s", new Object[] { str }));
        if ("0".equals(str))
        {
          PaymentPaypalDetailActivity.applyDetailResult(this.activity, localHashMap);
          bool = true;
        }
        else
        {
          // A non-zero code shows a toast and still reaches the error dialog, because bool stays
          // false.
          ToastHelper.showToast(this.activity, String.format("resultCode :" + str, new Object[0]), 0);
        }
      }
      break;
    }
    case 273:
      LogUtil2.logApiResponse(PaymentPaypalDetailActivity.getLogTag(this.activity), (ApiResult)paramMessage.obj);
      break;
    default:
      break;
    }
    // bool is set only after a successful apply, so message 273 and unknown codes always show this
    // dialog.
    if (!bool)
    {
      CustomDialogFragment localCustomDialogFragment = CustomDialogFragment.newInstance(1);
      localCustomDialogFragment.setCancelable(true);
      localCustomDialogFragment.setCanceledOnTouchOutside(false);
      localCustomDialogFragment.setTitleResource(2131296326);
      localCustomDialogFragment.setMessageResource(2131296334);
      localCustomDialogFragment.setPositiveButton(2131296368, new PaypalErrorDismissListener(this));
      localCustomDialogFragment.show(this.activity.getFragmentManager(), null);
    }
  }
}
