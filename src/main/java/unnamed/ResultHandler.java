package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles a payment-list reply that leads to the selection dialog; unlike the counting handler,
 * any reply hides the spinner.
 */
class ResultHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.dismissProgressDialog();
        ApiResult apiresult = (ApiResult)message.obj;
        switch(message.what)
        {
        case 17: // '\021'
            try
            {
                HashMap hashmap;
                // A payload that is not a JSONObject leaves the map null, and the reply is
                // dropped.
                if(apiresult.getPayload() instanceof JSONObject)
                {
                    JSONObject jsonobject = (JSONObject)apiresult.getPayload();
                    hashmap = (HashMap)(new Gson()).fromJson(jsonobject.toString(), (new ResultTypeToken(this)).getType());
                } else
                {
                    hashmap = null;
                }
                if(hashmap != null)
                {
                    String s = (String)hashmap.get("resultCode");
                    if("0".equals(s))
                    {
                        // The list is parsed first so the selection dialog is built from this
                        // reply's entries.
                        fragment.parsePaymentList(hashmap);
                        fragment.showPaymentSelectDialog();
                        break;
                    }
                    // Any other result code shows the API error; debug builds also toast the code.
                    fragment.showApiError(apiresult, false);
                    if(DebugConfig.loaded)
                        ToastHelper.showToast(fragment.getActivity(), s, Toast.LENGTH_LONG);
                }
            }
            catch(Exception exception)
            {
                LogUtil2.error("AddCardPaymentFragment", exception.getMessage(), exception);
            }
            break;

        default:
            LogUtil2.logApiResponse("AddCardPaymentFragment", apiresult);
            break;
        }
    }

    ResultHandler(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
