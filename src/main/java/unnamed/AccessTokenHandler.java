/*
 * Receives an access-token result whose obj is a HashMap. It saves the token in WalletProperties
 * and calls the sign-in activity's join request again. If the message or either entry is missing,
 * it calls setFinishAppOnExit(true) and then showApiError instead.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.util.HashMap;

public class AccessTokenHandler extends Handler {
    final SignInActivity activity;


    public AccessTokenHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        LogUtil2.debug(SignInActivity.getLogTag(activity), "accesstoken receive");
        if(msg.obj != null) {
            HashMap tempMap = (HashMap)msg.obj;
            String accessToken = (String)tempMap.get("access_token");
            String userId = (String)tempMap.get("user_id");
            // Both entries must be present. A map holding only access_token or only user_id takes
            // the error branch, and user_id is checked here but never stored.
            if(accessToken != null && userId != null) {
                WalletProperties.getInstance().setAccessToken(accessToken);
                activity.requestJoinIn();
            } else {
                SignInActivity.setFinishAppOnExit(activity, true);
                activity.showApiError((ApiResult)msg.obj, true);
            }
        } else {
            SignInActivity.setFinishAppOnExit(activity, true);
            activity.showApiError((ApiResult)msg.obj, true);
        }
    }
}
