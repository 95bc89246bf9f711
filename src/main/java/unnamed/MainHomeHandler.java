/*
 * Handler for API replies on the main home screen. Each message first clears the activity's
 * dialogs. Message 17 carries an ApiResult whose JSONObject payload Gson parses into a map; a
 * resultCode of "0" registers the payment and shows a toast. Every other message code is passed to
 * showApiError without finishing.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class MainHomeHandler extends Handler {
    final MainHomeActivity activity;

    public MainHomeHandler(MainHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.dismissDialogs();
        int what = msg.what;

        HashMap<String, Object> jsonResult = null;
        // msg.obj must be an ApiResult or null; any other type throws ClassCastException.
        ApiResult apiResult = (ApiResult) msg.obj;

        switch (what) {
            case 17:
                if (apiResult != null) {
                    if (apiResult.getPayload() instanceof JSONObject) {
                        JSONObject data = (JSONObject) apiResult.getPayload();
                        Gson gson = new Gson();
                        HashMapTypeToken5 hashMapTypeToken = new HashMapTypeToken5(this);
                        jsonResult = gson.fromJson(
                                data.toString(),
                                hashMapTypeToken.getType()
                        );
                    }
                }

                // When the result or payload is missing or is not a JSONObject, message 17 shows
                // nothing, not even an error.
                if (jsonResult != null) {
                    String resultCode = (String) jsonResult.get("resultCode");
                    // Only exceptions from the registration call or the toast become an error
                    // dialog; a resultCode other than "0" is passed over without any message.
                    try {
                        if ("0".equals(resultCode)) {
                            MainHomeActivity.callRegisterPayment(activity);
                            ToastHelper.showToast(activity, 2131296874, Toast.LENGTH_LONG);
                        }
                    } catch (Exception e) {
                        activity.showApiError(apiResult, false);
                    }
                    jsonResult.clear();
                }
                break;

            default:
                activity.showApiError(apiResult, false);
                break;
        }
    }

}
