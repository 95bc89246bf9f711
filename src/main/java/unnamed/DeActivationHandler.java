/*
 * Handles a deactivation reply. When the manager parses a what-17 result with response code
 * "success", the cached values in the secure key store are set to empty strings and the listener
 * is notified.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

final class DeActivationHandler extends Handler {
    public void handleMessage(Message msg) {
        // The whole message is ignored when the application instance, the message or its object is
        // null.
        if (WalletApplication.getInstance() != null && msg != null && msg.obj != null) {
            ApiResult result = (ApiResult) msg.obj;
            switch (msg.what) {
                case 17:
                    if (CloManager.getInstance().parseResponse(result).getResponseCode().equals("success")) {
                        SecureKeyStore.getInstance(LoginState.context).setCachedValue2(LoginState.context, "");
                        SecureKeyStore.getInstance(LoginState.context).setCachedValue3(LoginState.context, "");
                        SecureKeyStore.getInstance(LoginState.context).setCachedValue4(LoginState.context, "");
                        SecureKeyStore.getInstance(LoginState.context).setCachedValue2(LoginState.context, "");
                        CloManager.getInstance().notifyListener();
                        return;
                    }
                    // A non-success response on what 17 changes nothing and notifies no one.
                    return;
                // Any other what is only logged.
                default:
                    LogUtil2.debug("CLO", "mDeActivationHandler : HTTP_ERROR");
                    return;
            }
        }
    }
}
