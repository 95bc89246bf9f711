/*
 * Handles the prefill request reply and always dismisses the progress dialog first. Only a code 17
 * message whose payload has resultCode "0" leads to openWebUrl with the reply's prefill_data. A
 * null or non-ApiResult obj, code 273, any other code, or a non-zero result code all end in
 * showApiError; the first case passes a null result.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class PrefillHandler extends Handler
{

    final AddCardPaymentFragment fragment;

    public void handleMessage(Message message)
    {
        fragment.dismissProgressDialog();
        int i = message.what;
        if(message.obj != null && (message.obj instanceof ApiResult))
        {
            ApiResult result = (ApiResult)message.obj;
            switch(i)
            {
            case 17:
                {
                    JSONObject payload = (JSONObject)result.getPayload();
                    Gson gson = new Gson();
                    Type type = (new PrefillTypeToken(this)).getType();
                    HashMap response = (HashMap)gson.fromJson(payload.toString(), type);
                    String resultCode = "";
                    // If the lookup fails, resultCode stays empty, which takes the error path.
                    try
                    {
                        resultCode = (String)response.get("resultCode");
                    }
                    catch(Exception exception) { }
                    if("0".equals(resultCode))
                    {
                        // prefill_data is read as a String and passed on unchanged, so an absent
                        // key passes null.
                        fragment.openWebUrl((String)response.get("prefill_data"));
                        break;
                    }
                    fragment.showApiError(result, false);
                    // In debug configuration, the raw result code is also shown as a long toast.
                    if(DebugConfig.loaded)
                        ToastHelper.showToast(fragment.getActivity(), resultCode, Toast.LENGTH_LONG);
                    break;
                }

            case 273:
                fragment.showApiError(result, false);
                break;

            default:
                fragment.showApiError(result, false);
                break;
            }
        } else
        {
            fragment.showApiError((ApiResult)null, false);
        }
    }

    PrefillHandler(AddCardPaymentFragment paymentfragment)
    {
        fragment = paymentfragment;
    }
}
