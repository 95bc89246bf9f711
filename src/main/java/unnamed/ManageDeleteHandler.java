/*
 * Handles the reply to a delete request for ManagePaymentFragment on the Looper of the thread that
 * created it. For what 17 it parses the ApiResult's JSON payload into a map, and resultCode "0"
 * refreshes the fragment's list and shows a long toast; any other what goes to showApiError.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONObject;

class ManageDeleteHandler extends Handler {
    final ManagePaymentFragment fragment;

    ManageDeleteHandler(ManagePaymentFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        // The progress dialog closes first, so it goes away on success, failure and error alike.
        fragment.dismissProgressDialog();
        int what = message.what;
        ApiResult result = (ApiResult)message.obj;
        switch(what) {
            case 17:
                HashMap map = null;
                if(result != null && result.getPayload() instanceof JSONObject) {
                    JSONObject json = (JSONObject)result.getPayload();
                    // The JSON is serialized back to text and parsed by Gson into HashMap<String,
                    // Object>, using the generic type captured by ManageDeleteTypeToken.
                    map = (HashMap)(new Gson()).fromJson(json.toString(), (new ManageDeleteTypeToken(this)).getType());
                }

                // A null result or a payload that is not a JSONObject leaves map null, so what 17
                // then does nothing further.
                if(map != null) {
                    String resultCode = (String)map.get("resultCode");

                    // Exceptions from refreshList or the toast are swallowed, so map.clear() still
                    // runs.
                    try {
                        // Any other code, or a missing resultCode, shows nothing to the user.
                        if("0".equals(resultCode)) {
                            fragment.refreshList();
                            ToastHelper.showToast(fragment.getActivity(), 2131296874, Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        ;
                    }

                    map.clear();
                }
                break;
            default:
                fragment.showApiError(result, false);
        }

    }
}
