/*
 * Checks the server reply during login. For what 17, a payload resultCode of "0" leads to
 * handleLoginCode. Every other outcome shows the ApiResult as an API error, including what 273 and
 * any other what.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class ServerResponseHandler extends Handler {
    final LoginState owner;
    ServerResponseHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    public void handleMessage(Message msg) {
        if(!owner.loginStarted) return;

        switch (msg.what) {
            case 17:
                JSONObject serverResponse = (JSONObject) ((ApiResult) msg.obj).getPayload();
                Gson gson = new Gson();
                Type typeOfHashMap = new ServerResponseMapType(this).getType();
                HashMap responseMap = (HashMap) gson.fromJson(serverResponse.toString(), typeOfHashMap);

                // resultCode is read without a null check, so the reply must contain it. The
                // string "0" is required, because Gson reads JSON numbers as Double.
                if (responseMap.get("resultCode").equals("0")) {
                    owner.handleLoginCode();
                } else {
                    BaseActivity.getCurrentActivity().showApiError((ApiResult) msg.obj, owner.isLoginActivity());
                }
                break;

            // 273 gets the same error display as the default case.
            case 273:
                BaseActivity.getCurrentActivity().showApiError((ApiResult) msg.obj, owner.isLoginActivity());
                break;

            default:
                BaseActivity.getCurrentActivity().showApiError((ApiResult) msg.obj, owner.isLoginActivity());
                break;
        }
    }
}
