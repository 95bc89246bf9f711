/*
 * Receives push-registration and account results once login has started. What 145 cancels the
 * countdown timer, then either shows the login dialog or stores the push id and, the first time,
 * sends the sign-in request. What 130 reads an access token and user id from a map, stores both
 * and sends the sign-in request.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;

class PushRegistrationHandler extends Handler {
    final LoginState owner;

    PushRegistrationHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    public void handleMessage(Message msg) {
        if (!owner.loginStarted) {
            return;
        }
        switch (msg.what) {
            case 145:
                // The timer is cancelled for failed and successful results alike.
                if (owner.countDownTimer != null) {
                    owner.countDownTimer.cancel();
                }
                // A null, "fail" or empty object counts as failure and shows the login dialog. No
                // push id is stored.
                if (msg.obj == null || "fail".equals(msg.obj.toString()) || "".equals(msg.obj.toString())) {
                    LogUtil2.debug(LoginState.logTag, "mHandler PUSH_REG_ID fail");
                    owner.showLoginDialog();
                    return;
                }
                String pushId = msg.obj.toString();
                // The "pass" object from PassClickListener is stored as an empty push id, so
                // sign-in still goes ahead.
                if (pushId.equalsIgnoreCase("pass")) {
                    pushId = "";
                }
                LogUtil2.debug(LoginState.logTag, "mHandler PUSH_REG_ID_SUCCESS");
                WalletProperties.getInstance().setSppId(LoginState.context, pushId);
                // initOk stops a repeated 145 message from sending a second sign-in request.
                if (!owner.initOk) {
                    owner.initOk = true;
                    owner.sendSignInRequest();
                    return;
                }
                return;
            case 130:
                if (msg.obj != null) {
                    // The object must be a map holding "access_token" and "user_id" as strings.
                    HashMap<String, Object> info = (HashMap<String, Object>) msg.obj;
                    String accessToken = (String) info.get("access_token");
                    String swalletId = (String) info.get("user_id");
                    // Both values must be non-null; otherwise nothing is stored and no request
                    // goes out.
                    if (accessToken != null && swalletId != null) {
                        WalletProperties.getInstance().setAccessToken(accessToken);
                        WalletProperties.getInstance().setSwalletId(LoginState.context, swalletId);
                        owner.canSignIn = true;
                        owner.sendSignInRequest();
                        return;
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }
}
