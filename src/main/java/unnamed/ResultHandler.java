/*
 * Handles a payment-list reply that is to be offered as a choice. After the progress dialog is
 * dismissed, a code 17 message with resultCode "0" has its list parsed into the fragment, and then
 * the selection dialog opens. Other result codes show an API error, plus a toast of the code in
 * debug configuration. Other message codes are only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class ResultHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.dismissProgressDialog();
        ApiResult result = (ApiResult)message.obj;
        switch(message.what)
        {
        case 17:
            try
            {
                HashMap map;
                // A payload that is not a JSONObject yields a null map, and handling then ends
                // without any message to the user.
                if(result.getPayload() instanceof JSONObject)
                {
                    JSONObject json = (JSONObject)result.getPayload();
                    map = (HashMap)(new Gson()).fromJson(json.toString(), (new ResultTypeToken(this)).getType());
                } else
                {
                    map = null;
                }
                if(map != null)
                {
                    String resultCode = (String)map.get("resultCode");
                    if("0".equals(resultCode))
                    {
                        // The list is parsed first so the selection dialog is built from this
                        // reply'resultCode entries.
                        fragment.parsePaymentList(map);
                        fragment.showPaymentSelectDialog();
                        break;
                    }
                    fragment.showApiError(result, false);
                    if(DebugConfig.loaded)
                        ToastHelper.showToast(fragment.getActivity(), resultCode, Toast.LENGTH_LONG);
                }
            }
            catch(Exception exception)
            {
                // A null result, or a failing parse or dialog call, is logged rather than
                // rethrown.
                LogUtil2.error("AddCardPaymentFragment", exception.getMessage(), exception);
            }
            break;

        default:
            LogUtil2.logApiResponse("AddCardPaymentFragment", result);
            break;
        }
    }

    ResultHandler(AddCardPaymentFragment addCardFragment)
    {
        fragment = addCardFragment;
    }
}
