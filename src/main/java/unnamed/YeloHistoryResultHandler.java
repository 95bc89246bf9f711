/*
 * Handles a history response for PaymentYeloPayHistoryActivity after hiding the loading dialog.
 * Message 17 parses the JSON payload with Gson into a HashMap; resultCode "0" passes it to
 * accessUpdateHistory and counts as success, while any other code is toasted. Every path without
 * success, including message 273, which only logs, ends in an error dialog whose text carries the
 * result's tag.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.payment.view.activity.PaymentYeloPayHistoryActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class YeloHistoryResultHandler extends Handler
{
  final PaymentYeloPayHistoryActivity activity;

  public YeloHistoryResultHandler(PaymentYeloPayHistoryActivity activity)
  {
    this.activity = activity;
  }

  public void handleMessage(Message msg)
  {
    boolean succeeded = false;
    this.activity.hideLoadingDialog();
    ApiResult result = (ApiResult)msg.obj;
    HashMap map = null;
    switch (msg.what)
    {
    case 17:
      if ((result != null) && ((result.getPayload() instanceof JSONObject)))
      {
        JSONObject json = (JSONObject)result.getPayload();
        Gson gson = new Gson();
        map = (HashMap)gson.fromJson(json.toString(), new YeloHistoryResultTypeToken(this).getType());
      }
      if (map != null)
      {
        String resultCode = (String)map.get("resultCode");
        LogUtil2.error("PaymentYeloPayHistoryActivity", String.format("resu : %s", new Object[] { resultCode }));
        if ("0".equals(resultCode))
        {
          PaymentYeloPayHistoryActivity.accessUpdateHistory(this.activity, map);
          succeeded = true;
        }
        else
        {
          String format = "resultCode :" + resultCode;
          Object[] formatArgs = new Object[0];
          String message = String.format(format, formatArgs);
          Context context = PaymentYeloPayHistoryActivity.getContext(this.activity);
          ToastHelper.showToast(context, message, Toast.LENGTH_SHORT);
        }
      }
      break;
    case 273:
      LogUtil2.logApiResponse("PaymentYeloPayHistoryActivity", result);
      break;
    default:
      break;
    }
    if (!succeeded)
    {
      // For a result tagged E1 the suffix is "(E1)"; with no result there is no suffix and the
      // message is just the resource text.
      String tagSuffix = result != null ? "(" + result.getTag() + ")" : "";
      CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
      // Back closes the dialog, but touches outside it do not.
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
      dialog.setTitleResource(2131296326);
      String errorText = this.activity.getResources().getString(2131296334);
      // The message is set as built text rather than a resource id, so the tag suffix can be
      // appended.
      dialog.setMessage2(errorText + tagSuffix);
      dialog.setPositiveButton(2131296368, new YeloHistoryErrorDismissListener(this));
      dialog.show(this.activity.getFragmentManager(), null);
    }
  }
}
