/*
 * Handles the reply to a binding request on the looper it was given. For what 17 it sets the
 * owner's loginState to 19, turns the JSON payload into a string-keyed map and hands the map to
 * LoginState.handleInitResult. If the device allows binding, it then refreshes user data for the
 * stored wallet id.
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

class BindingResultHandler extends Handler {
    final LoginState owner;

    BindingResultHandler(LoginState owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        // Replies that arrive before the owner's login has started are dropped without any
        // display.
        if (!owner.loginStarted) {
            return;
        }

        ApiResult result = (ApiResult) msg.obj;

        switch (msg.what) {
            case 17:
                owner.loginState = 19;
                JSONObject payload = (JSONObject) result.getPayload();

                Gson gson = new Gson();
                Type typeOfHashMap = new BindingResultMapType(this).getType();
                HashMap bindMap = (HashMap) gson.fromJson(payload.toString(), typeOfHashMap);

                owner.handleInitResult(bindMap);

                if (DeviceUtil.isBindingAllowed(LoginState.context)) {
                    String swalletId = WalletProperties.getInstance().getSwalletId(LoginState.context);

                    ApiManager.getInstance().refreshUserData(LoginState.context, swalletId);
                }
                break;

            default:
                // Any what other than 17 shows the result as an API error on the current activity.
                BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
                break;
        }
    }
}
