/*
 * Handles a request reply on the handler's thread. It always dismisses the progress dialog, and it
 * shows an API error for any message code other than 17. For code 17 it parses the JSON payload
 * into a map. A resultCode of "0" registers the fragment's receiver, then finishes the activity
 * while a payment is running or shows a toast otherwise.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class CloseResultHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.dismissProgressDialog();
        int what = message.what;
        ApiResult result = (ApiResult)message.obj;
        switch(what)
        {
        default:
            fragment.showApiError(result, false);
            return;

        case 17:
            HashMap resultMap = null;
            if(result != null && (result.getPayload() instanceof JSONObject))
            {
                JSONObject payload = (JSONObject)result.getPayload();
                // The TypeToken subclass keeps the HashMap<String, Object> generic type available
                // to Gson at run time.
                resultMap = (HashMap)(new Gson()).fromJson(payload.toString(), (new CloseResultTypeToken(this)).getType());
            }
            if(resultMap != null)
            {
                String resultCode = (String)resultMap.get("resultCode");
                // Errors from registering, finishing or toasting are swallowed, so the map is
                // still cleared afterwards.
                try
                {
                    if("0".equals(resultCode))
                    {
                        fragment.registerReceiver();
                        if(fragment.isPaymentRunning)
                            fragment.getActivity().finish();
                        else
                            ToastHelper.showToast(fragment.getActivity(), 2131296920, Toast.LENGTH_SHORT);
                    }
                }
                catch(Exception exception) { }
                resultMap.clear();
                return;
            }
            // Reached when the result is null or its payload is not a JSONObject; nothing is shown
            // beyond the dismissed progress dialog.
            break;
        }
    }

    CloseResultHandler(AddCardPaymentFragment fragment)
    {
        this.fragment = fragment;
    }
}
