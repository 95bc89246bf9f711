/*
 * Handles the join reply. The payload is parsed with Gson and passed to the activity's sign-in
 * response object, whose parseLoginResponse returns a code. A code of "0" applies the response,
 * registers the device when required, and then sends the agreement. A code of "CMN4N2001" requests
 * a fresh access token, and any other code shows an API error flagged to finish the app.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SignInJoinHandler extends Handler {
    final SignInActivity activity;


    public SignInJoinHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
        // The loading dialog is hidden before branching, including when a new access token is
        // about to be requested.
        activity.hideLoadingDialog();
        switch(code) {
            case 17: {
                ApiResult data = (ApiResult)msg.obj;
                JSONObject payload = (JSONObject)data.getPayload();
                Gson gson = new Gson();
                Type mapType = (new SignInJoinType(this)).getType();
                HashMap join = gson.fromJson(payload.toString(), mapType);
                // parseLoginResponse is called here and again in the else-if, so it runs twice on
                // the same map when the first check fails.
                if(SignInActivity.getSignInResponse(activity).parseLoginResponse(join).equals("0")) {
                    activity.applySignInResponse();
                    // The null check comes first, so a reply without devicePgRegFlag marks the
                    // terms as agreed instead of registering.
                    if(join.get("devicePgRegFlag") != null && join.get("devicePgRegFlag").equals("Y")) {
                        activity.registerDevice();
                    } else {
                        SignInActivity.setTermsAgreed(activity, true);
                    }

                    // Runs after either branch, so the agreement is sent whether or not device
                    // registration was started.
                    SignInActivity.invokeSendAgreement(activity);
                } else if(SignInActivity.getSignInResponse(activity).parseLoginResponse(join).equals("CMN4N2001")) {
                    LogUtil2.debug(SignInActivity.getLogTag(activity), "joinin fail, need to new accesstoken");
                    // The manager is built on BaseActivity's current activity, not this one, and
                    // receives the current stored token together with the activity's completion
                    // handler.
                    SamsungAccountManager am = new SamsungAccountManager(BaseActivity.getCurrentActivity(), true);
                    am.requestAccessToken(SignInActivity.getCompletionHandler(activity), WalletProperties.getInstance().getAccessToken(activity.getApplicationContext()));
                } else {
                    SignInActivity.setFinishAppOnExit(activity, true);
                    activity.showApiError((ApiResult)msg.obj, true);
                }
                break;
            }
            default: {
                SignInActivity.setFinishAppOnExit(activity, true);
                activity.showApiError((ApiResult)msg.obj, true);
                break;
            }
        }
    }
}
