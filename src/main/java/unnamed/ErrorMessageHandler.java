/*
 * Handles network error messages once login has started. Each message leads either to a new token
 * request or to a network error shown on the current activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class ErrorMessageHandler extends Handler {
    final LoginState owner;

    ErrorMessageHandler(LoginState s, Looper looper) {
        super(looper);
        owner = s;
    }

    public void handleMessage(Message msg) {
        if(!owner.loginStarted) return;

        switch (msg.what) {
            // For what 81, an object of "0" requests a token again. A null object shows the error
            // with a null code.
            case 81:
                String errorCode = null;
                if (msg.obj != null) {
                    errorCode = msg.obj.toString();
                    if (errorCode.equals("0")) {
                        owner.requestTokenCall();
                        return;
                    }
                }
                BaseActivity.getCurrentActivity().showNetworkError(errorCode, owner.isLoginActivity());
                break;
            default:
                // Every other what needs a non-null obj, because its toString() is taken directly.
                BaseActivity.getCurrentActivity().showNetworkError(msg.obj.toString(), owner.isLoginActivity());
                break;
        }
    }
}
