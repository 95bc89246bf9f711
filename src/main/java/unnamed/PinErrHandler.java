/*
 * Fills in PaymentPinErrActivity's support phone number from a response. Each message hides the
 * loading dialog. Message 17 with an ApiResult has its JSON payload parsed by Gson into a HashMap,
 * and on resultCode "0" the customerSupportList entries set a pending number, which, if non-empty,
 * is formatted with string 2131296396 into the support number. Other messages are only logged.
 * Afterwards the support view is shown whenever both the view and a support number exist,
 * whichever path ran.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.sec.android.wallet.v25.payment.view.activity.PaymentPinErrActivity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class PinErrHandler extends Handler
{
  final PaymentPinErrActivity activity;

  public PinErrHandler(PaymentPinErrActivity activity)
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
          // A null payload becomes an exception so it lands in the same log-only catch as parse
          // failures.
          if (payload == null)
            throw new Exception("JSONObject null");
          Gson gson = new Gson();
          Type type = new PinErrTypeToken(this).getType();
          HashMap response = (HashMap)gson.fromJson(payload.toString(), type);
          if ("0".equals((String)response.get("resultCode")))
          {
            ArrayList supportList = (ArrayList)response.get("customerSupportList");
            if ((supportList != null) && (supportList.size() > 0))
            {
              // Each entry overwrites the pending number, so with entries A then B only B's value
              // survives, even when B has no number.
              Iterator iterator = supportList.iterator();
              while (iterator.hasNext())
              {
                // Every list element must be a LinkedHashTreeMap; any other type throws
                // ClassCastException, which the catch below logs.
                LinkedHashTreeMap entry = (LinkedHashTreeMap)iterator.next();
                PaymentPinErrActivity.setPendingPhoneNo(this.activity, (String)entry.get("customerSupportPhoneNo"));
              }
              if ((PaymentPinErrActivity.getPendingPhoneNo(this.activity) != null) && (!PaymentPinErrActivity.getPendingPhoneNo(this.activity).isEmpty()))
                PaymentPinErrActivity.setSupportPhoneNo(this.activity, String.format(this.activity.getString(2131296396), new Object[] { PaymentPinErrActivity.getPendingPhoneNo(this.activity) }));
            }
          }
        }
        catch (Exception e)
        {
          // Errors are only logged; the visibility check below still runs.
          LogUtil2.error("PaymentPinErrActivity", e.getMessage(), e);
        }
      }
      break;
    default:
      LogUtil2.logApiResponse("PaymentPinErrActivity", (ApiResult)msg.obj);
      break;
    }
    // The support number may come from an earlier response, so the view can appear even when this
    // one failed.
    if ((PaymentPinErrActivity.getSupportPhoneView(this.activity) != null) && (PaymentPinErrActivity.getSupportPhoneNo(this.activity) != null))
      PaymentPinErrActivity.getSupportPhoneView(this.activity).setVisibility(View.VISIBLE);
    super.handleMessage(msg);
  }
}
