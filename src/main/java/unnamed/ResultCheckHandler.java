/*
 * Handles the result-check reply once login has started. For what 17 the payload is parsed into a
 * map. With resultCode "0", loginState becomes 11 and the map goes to handleVersionInfo. Any other
 * outcome shows an API error.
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

class ResultCheckHandler extends Handler {
    final LoginState owner;

    ResultCheckHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!owner.loginStarted) {
            return;
        }

        ApiResult result = (ApiResult) msg.obj;

        switch (msg.what) {
            case 17:
                // The payload must be non-null, because toString() is called on it for parsing.
                JSONObject payload = (JSONObject) ((ApiResult) msg.obj).getPayload();

                Gson gson = new Gson();
                Type typeOfHashMap = new ResultCheckMapType(this).getType();
                HashMap resultMap = (HashMap) gson.fromJson(payload.toString(), typeOfHashMap);

                // Testing for null first keeps a missing resultCode on the error path instead of
                // throwing.
                if (resultMap.get("resultCode") == null || !resultMap.get("resultCode").equals("0")) {
                    BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                    return;
                }

                owner.loginState = 11;
                owner.handleVersionInfo(resultMap);
                break;

            default:
                BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                break;
        }
    }
}
