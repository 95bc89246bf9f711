package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * Handles the close reply; only code 17 with result "0" does anything beyond showing an error.
 */
class CloseResultHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.dismissProgressDialog();
        int i = message.what;
        ApiResult apiresult = (ApiResult)message.obj;
        switch(i)
        {
        // Every code other than 17 shows the API error.
        default:
            fragment.showApiError(apiresult, false);
            return;

        case 17: // '\021'
            HashMap hashmap = null;
            if(apiresult != null && (apiresult.getPayload() instanceof JSONObject))
            {
                JSONObject jsonobject = (JSONObject)apiresult.getPayload();
                hashmap = (HashMap)(new Gson()).fromJson(jsonobject.toString(), (new CloseResultTypeToken(this)).getType());
            }
            // A null or non-JSON reply, or a non-zero code, ends quietly with no error shown.
            if(hashmap != null)
            {
                String s = (String)hashmap.get("resultCode");
                try
                {
                    if("0".equals(s))
                    {
                        fragment.registerReceiver();
                        // While a payment is running, the activity closes; otherwise a toast
                        // confirms instead.
                        if(fragment.isPaymentRunning)
                            fragment.getActivity().finish();
                        else
                            ToastHelper.showToast(fragment.getActivity(), 2131296920, 0);
                    }
                }
                catch(Exception exception) { }
                hashmap.clear();
                return;
            }
            break;
        }
    }

    CloseResultHandler(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
