package unnamed;

import android.os.Handler;
import android.os.Message;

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

  public PinErrHandler(PaymentPinErrActivity paramPaymentPinErrActivity)
  {
    this.activity = paramPaymentPinErrActivity;
  }

  /**
   * Loads support details. Success needs a payload and resultCode "0". Any failure inside the try
   * is only logged.
   */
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
          // A null payload is thrown so it lands in the same catch as parse and cast failures.
          JSONObject localJSONObject = (JSONObject)localApiResult.getPayload();
          if (localJSONObject == null)
            throw new Exception("JSONObject null");
          Gson localGson = new Gson();
          Type localType = new PinErrTypeToken(this).getType();
          HashMap localHashMap = (HashMap)localGson.fromJson(localJSONObject.toString(), localType);
          if ("0".equals((String)localHashMap.get("resultCode")))
          {
            // Each element is cast to LinkedHashTreeMap, the map type this Gson builds for nested
            // objects. Any other type throws into the catch.
            ArrayList localArrayList = (ArrayList)localHashMap.get("customerSupportList");
            if ((localArrayList != null) && (localArrayList.size() > 0))
            {
              Iterator localIterator = localArrayList.iterator();
              // Every entry overwrites the pending number, so the last one wins. For example,
              // entries "A", "B" leave "B".
              while (localIterator.hasNext())
              {
                LinkedHashTreeMap localLinkedHashTreeMap = (LinkedHashTreeMap)localIterator.next();
                PaymentPinErrActivity.setPendingPhoneNo(this.activity, (String)localLinkedHashTreeMap.get("customerSupportPhoneNo"));
              }
              // Formatted text is stored only for a non-empty number. Otherwise the support number
              // keeps its earlier value.
              if ((PaymentPinErrActivity.getPendingPhoneNo(this.activity) != null) && (!PaymentPinErrActivity.getPendingPhoneNo(this.activity).isEmpty()))
                PaymentPinErrActivity.setSupportPhoneNo(this.activity, String.format(this.activity.getString(2131296396), new Object[] { PaymentPinErrActivity.getPendingPhoneNo(this.activity) }));
            }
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
    // Runs for every message code. The view is shown whenever any number has been stored, even one
    // from an earlier response.
    if ((PaymentPinErrActivity.getSupportPhoneView(this.activity) != null) && (PaymentPinErrActivity.getSupportPhoneNo(this.activity) != null))
      PaymentPinErrActivity.getSupportPhoneView(this.activity).setVisibility(0);
    super.handleMessage(paramMessage);
  }
}
