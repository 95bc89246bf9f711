package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class YeloHistoryResultHandler extends Handler
{
  final PaymentYeloPayHistoryActivity activity;

  public YeloHistoryResultHandler(PaymentYeloPayHistoryActivity paramPaymentYeloPayHistoryActivity)
  {
    this.activity = paramPaymentYeloPayHistoryActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    boolean bool = false;
    this.activity.hideLoadingDialog();
    // obj is cast before the switch, so every message must carry an ApiResult or null.
    ApiResult localApiResult = (ApiResult)paramMessage.obj;
    HashMap localHashMap = null;
    switch (paramMessage.what)
    {
    case 17:
      if ((localApiResult != null) && ((localApiResult.getPayload() instanceof JSONObject)))
      {
        JSONObject localJSONObject = (JSONObject)localApiResult.getPayload();
        Gson localGson = new Gson();
        localHashMap = (HashMap)localGson.fromJson(localJSONObject.toString(), new YeloHistoryResultTypeToken(this).getType());
      }
      if (localHashMap != null)
      {
        String str1 = (String)localHashMap.get("resultCode");
        // resultCode is logged at error level for every code-17 response, success included.
        LogUtil2.error("PaymentYeloPayHistoryActivity", String.format("resu : %s", new Object[] { str1 }));
        if ("0".equals(str1))
        {
          PaymentYeloPayHistoryActivity.accessUpdateHistory(this.activity, localHashMap);
          bool = true;
        }
        else
        {
          String str2 = "resultCode :" + str1;
          Object[] arrayOfObject = new Object[0];
          String str3 = String.format(str2, arrayOfObject);
          Context localContext = PaymentYeloPayHistoryActivity.getContext(this.activity);
          ToastHelper.showToast(localContext, str3, 0);
        }
      }
      break;
    case 273:
      LogUtil2.logApiResponse("PaymentYeloPayHistoryActivity", localApiResult);
      break;
    default:
      break;
    }
    // Reached for anything but a "0" result, including 273, unknown codes and unparseable
    // payloads.
    if (!bool)
    {
      // The tag is appended in brackets: tag "E100" gives the message plus "(E100)". With no
      // result, there is no suffix.
      String str4 = localApiResult != null ? "(" + localApiResult.getTag() + ")" : "";
      CustomDialogFragment localCustomDialogFragment = CustomDialogFragment.newInstance(1);
      localCustomDialogFragment.setCancelable(true);
      localCustomDialogFragment.setCanceledOnTouchOutside(false);
      localCustomDialogFragment.setTitleResource(2131296326);
      String str5 = this.activity.getResources().getString(2131296334);
      localCustomDialogFragment.setMessage2(str5 + str4);
      localCustomDialogFragment.setPositiveButton(2131296368, new YeloHistoryErrorDismissListener(this));
      localCustomDialogFragment.show(this.activity.getFragmentManager(), null);
    }
  }
}
