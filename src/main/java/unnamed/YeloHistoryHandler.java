package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class YeloHistoryHandler extends Handler
{
  final PaymentYeloPayHistoryActivity activity;

  public YeloHistoryHandler(PaymentYeloPayHistoryActivity paramPaymentYeloPayHistoryActivity)
  {
    this.activity = paramPaymentYeloPayHistoryActivity;
  }

  public void handleMessage(Message paramMessage)
  {
    this.activity.hideLoadingDialog();
    int i = paramMessage.what;
    // obj is cast before the switch, so every message must carry an ApiResult or null.
    ApiResult localApiResult = (ApiResult)paramMessage.obj;
    HashMap localHashMap = null;
    switch (i)
    {
    case 17:
      // A null result or non-JSONObject payload leaves the map null, and nothing further is shown
      // for it.
      if ((localApiResult != null) && ((localApiResult.getPayload() instanceof JSONObject)))
      {
        JSONObject localJSONObject1 = (JSONObject)localApiResult.getPayload();
        Gson localGson1 = new Gson();
        localHashMap = (HashMap)localGson1.fromJson(localJSONObject1.toString(), new YeloHistoryTypeToken(this).getType());
      }
      if (localHashMap != null)
      {
        String str1 = (String)localHashMap.get("resultCode");
        // Success applies the result and stops there. A non-zero code shows only a toast.
        if ("0".equals(str1))
        {
          PaymentYeloPayHistoryActivity.accessUpdateHistory(this.activity, localHashMap);
          break;
        }
        ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), String.format("resultCode :" + str1, new Object[0]), 0);
      }
      break;
    case 273:
    {
      LogUtil2.logApiResponse("PaymentYeloPayHistoryActivity", localApiResult);
      HashMap localErrorMap = null;
      if ((localApiResult != null) && ((localApiResult.getPayload() instanceof JSONObject)))
      {
        JSONObject localJSONObject2 = (JSONObject)localApiResult.getPayload();
        Gson localGson2 = new Gson();
        localErrorMap = (HashMap)localGson2.fromJson(localJSONObject2.toString(), new YeloHistoryErrTypeToken(this).getType());
      }
      // Only resultCode "PMT1N2101" marks the app not ready. Every 273 response still gets the
      // generic toast.
      if ((localErrorMap != null) && ("PMT1N2101".equals((String)localErrorMap.get("resultCode"))))
        WalletApplication.setAppReady(false);
      ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), 2131296305, 0);
      break;
    }
    default:
      ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), 2131296305, 0);
      break;
    }
    // The result view becomes visible after every message, whether it succeeded or failed.
    PaymentYeloPayHistoryActivity.accessListView(this.activity).setVisibility(0);
  }
}
