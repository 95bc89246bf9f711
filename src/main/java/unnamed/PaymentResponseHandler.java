/*
 * Handles replies to payment-list requests, several of which the fragment may have in flight at
 * once. Each message decrements the fragment's requestCount, and the progress dialog closes only
 * when the count drops below 1. For code 17 with resultCode "0", it records whether a matching
 * mobile payment exists, sets the adapter's selection mode and parses the list. Other result codes
 * show an API error, and other message codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class PaymentResponseHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.requestCount--;
        // Example: with requestCount at 2, the first reply leaves 1 and keeps the dialog open; the
        // second leaves 0 and dismisses it.
        if(fragment.requestCount < 1)
            fragment.dismissProgressDialog();
        ApiResult result = (ApiResult)message.obj;
        switch(message.what)
        {
        case 17:
            try
            {
                HashMap response;
                if(result.getPayload() instanceof JSONObject)
                {
                    JSONObject payload = (JSONObject)result.getPayload();
                    response = (HashMap)(new Gson()).fromJson(payload.toString(), (new PaymentResponseTypeToken(this)).getType());
                } else
                {
                    response = null;
                }
                if(response != null)
                {
                    String resultCode = (String)response.get("resultCode");
                    if("0".equals(resultCode))
                    {
                        boolean hasMobilePayment = fragment.hasMatchingMobilePayment(response);
                        LogUtil2.verbose("AddCardPaymentFragment", String.format("-- isRegisterMobile [%s]", new Object[] {
                            Boolean.valueOf(hasMobilePayment)
                        }));
                        // mobilePaymentMode becomes 1 when a match exists and 0 otherwise.
                        fragment.mobilePaymentMode = hasMobilePayment ? 1 : 0;
                        // The selection mode is set only when the adapter exists and holds at
                        // least one row.
                        if(fragment.adapter != null && fragment.adapter.getCount() > 0)
                            fragment.adapter.setSelectionMode(hasMobilePayment);
                        fragment.parsePaymentList(response);
                        break;
                    }
                    fragment.showApiError(result, false);
                    if(DebugConfig.loaded)
                        ToastHelper.showToast(fragment.getActivity(), resultCode, Toast.LENGTH_LONG);
                }
            }
            catch(Exception exception)
            {
                // Parsing or fragment errors, including a null result reaching getPayload, are
                // logged instead of escaping the handler.
                LogUtil2.error("AddCardPaymentFragment", exception.getMessage(), exception);
            }
            break;

        default:
            LogUtil2.logApiResponse("AddCardPaymentFragment", result);
            break;
        }
    }

    PaymentResponseHandler(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
