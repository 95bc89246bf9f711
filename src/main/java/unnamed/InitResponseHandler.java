/*
 * Handles the init replies after login starts. The payload is parsed into a map and bits of the
 * result code pick the branch. The first branch reads initCode, splits it on commas and runs
 * InitCodeTask in the background. The second sets loginState to 12, starts a new countdown timer
 * and runs PostInitTask in the background, calling ensureSaManager when useSaAccount is set.
 * Anything else shows an API error.
 */
package unnamed;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

class InitResponseHandler extends Handler {
    final LoginState owner;

    InitResponseHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    @Override
    public void handleMessage(Message msg) {
        if (!owner.loginStarted) {
            return;
        }

        // msg.obj must be an ApiResult, because getCode() is called on it without a null check.
        ApiResult result = (ApiResult) msg.obj;

        if (result.getCode() == -1) {
            int what = msg.what;
        }

        JSONObject payload = (JSONObject) result.getPayload();
        if (payload == null) {
            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
            return;
        }

        Gson gson = new Gson();
        Type typeOfHashMap = new InitResponseMapType(this).getType();
        HashMap responseMap = (HashMap) gson.fromJson(payload.toString(), typeOfHashMap);

        // the result code carries the request kind as bit flags
        if ((result.getCode() & 0x41) == 65) {
            // resultCode must be the string "0". A missing key throws here, and any other value
            // falls through to the error display below.
            if (responseMap.get("resultCode").equals("0")) {
                // trim() drops surrounding whitespace before the split, so the first part carries
                // no leading spaces.
                String initCode = responseMap.get("initCode").toString().trim();
                String[] initParts = initCode.split(",");
                AsyncTask.execute(new InitCodeTask(this, initParts));
                return;
            }
            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
        } else if ((result.getCode() & 0x42) == 66) {
            if (responseMap.get("resultCode").equals("0")) {
                owner.loginState = 12;
                // The owner's countdown timer is replaced with a fresh one before the background
                // work starts.
                owner.countDownTimer = owner.createCountDownTimer(6000L, 2000L);
                owner.countDownTimer.start();
                AsyncTask.execute(new PostInitTask(this, responseMap));
                if (owner.useSaAccount) {
                    owner.ensureSaManager();
                }
                return;
            }
            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
        } else {
            // Codes matching neither mask are shown as API errors.
            BaseActivity.getCurrentActivity().showApiError(result, owner.isLoginActivity());
        }
    }
}
