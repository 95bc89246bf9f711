/*
 * Handles the reply to the terms-agreement request. A reply with what 17 is parsed from its JSON
 * payload into a HashMap through Gson. A resultCode of "0" marks the terms as agreed, and any
 * other outcome shows an API error and flags the app to finish on exit.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SignInCheckHandler extends Handler {
    final SignInActivity activity;


    public SignInCheckHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
        // The loading dialog is hidden before the switch, so it closes on both the success path
        // and the error path.
        activity.hideLoadingDialog();
        switch(code) {
            case 17: {
                ApiResult data = (ApiResult)msg.obj;
                JSONObject payload = (JSONObject)data.getPayload();
                Gson gson = new Gson();
                Type mapType = (new SignInCheckType(this)).getType();
                HashMap agreement = gson.fromJson(payload.toString(), mapType);
                // The value is compared with the string "0"; a missing resultCode makes get return
                // null, and calling equals on it throws.
                if(agreement.get("resultCode").equals("0")) {
                    SignInActivity.setTermsAgreed(activity, true);
                    // SignInFlowHandler sets registrationDone and checks termsAgreed, so
                    // goToNextScreen runs from whichever of the two replies arrives second.
                    if(SignInActivity.isRegistrationDone(activity)) {
                        activity.goToNextScreen();
                    }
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
