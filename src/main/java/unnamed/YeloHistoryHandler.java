/*
 * Handles a history response for PaymentYeloPayHistoryActivity. Every message hides the loading
 * dialog and ends by making the list view visible. Message 17 parses the JSON payload into a
 * HashMap, passing it to accessUpdateHistory when resultCode is "0" and toasting the code
 * otherwise. Message 273 logs the result, parses any error payload and toasts string 2131296305;
 * other codes only show that toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class YeloHistoryHandler extends Handler
{
  final PaymentYeloPayHistoryActivity activity;

  public YeloHistoryHandler(PaymentYeloPayHistoryActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    this.activity.hideLoadingDialog();
    int what = msg.what;
    ApiResult result = (ApiResult)msg.obj;
    HashMap map = null;
    switch (what)
    {
    case 17:
      if ((result != null) && ((result.getPayload() instanceof JSONObject)))
      {
        JSONObject json = (JSONObject)result.getPayload();
        Gson gson = new Gson();
        map = (HashMap)gson.fromJson(json.toString(), new YeloHistoryTypeToken(this).getType());
      }
      if (map != null)
      {
        String resultCode = (String)map.get("resultCode");
        if ("0".equals(resultCode))
        {
          PaymentYeloPayHistoryActivity.accessUpdateHistory(this.activity, map);
          // This break skips the toast below, so the toast appears only for non-zero codes.
          break;
        }
        ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), String.format("resultCode :" + resultCode, new Object[0]), Toast.LENGTH_SHORT);
      }
      // A missing or non-JSON payload ends here with no toast.
      break;
    case 273:
    {
      LogUtil2.logApiResponse("PaymentYeloPayHistoryActivity", result);
      HashMap errorMap = null;
      if ((result != null) && ((result.getPayload() instanceof JSONObject)))
      {
        JSONObject errorJson = (JSONObject)result.getPayload();
        Gson errorGson = new Gson();
        errorMap = (HashMap)errorGson.fromJson(errorJson.toString(), new YeloHistoryErrTypeToken(this).getType());
      }
      // Only result code PMT1N2101 clears the application's ready flag; the toast follows either
      // way.
      if ((errorMap != null) && ("PMT1N2101".equals((String)errorMap.get("resultCode"))))
        WalletApplication.setAppReady(false);
      ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), 2131296305, Toast.LENGTH_SHORT);
      break;
    }
    default:
      ToastHelper.showToast(PaymentYeloPayHistoryActivity.getContext(this.activity), 2131296305, Toast.LENGTH_SHORT);
      break;
    }
    // Runs on every path, so the list shows even after errors.
    PaymentYeloPayHistoryActivity.accessListView(this.activity).setVisibility(View.VISIBLE);
  }
}
