/*
 * Handles the registration reply. For what 17 with a resultCode of "0", it marks registration
 * done. It then either requests sign-in when the terms are new, or moves to the next screen if the
 * terms were already agreed. All other replies hide the loading dialog and show an API error
 * flagged to finish the app.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SignInFlowHandler extends Handler {
    final SignInActivity activity;


    public SignInFlowHandler(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch(msg.what) {
            case 17: {
                ApiResult data = (ApiResult)msg.obj;
                JSONObject payload = (JSONObject)data.getPayload();
                Gson gson = new Gson();
                Type mapType = (new SignInFlowType(this)).getType();
                HashMap reply = gson.fromJson(payload.toString(), mapType);
                // A resultCode that is not "0" goes to the error branch; a missing one makes
                // equals throw on null.
                if(reply.get("resultCode").equals("0")) {
                    SignInActivity.setRegistrationDone(activity, true);
                    // With new terms the loading dialog stays visible while requestSignIn runs.
                    // Only the terms-agreed branch hides it here.
                    if(SignInActivity.isNewTerms(activity)) {
                        activity.requestSignIn();
                    } else if(SignInActivity.isTermsAgreed(activity)) {
                        activity.hideLoadingDialog();
                        activity.goToNextScreen();
                    }
                } else {
                    activity.hideLoadingDialog();
                    SignInActivity.setFinishAppOnExit(activity, true);
                    activity.showApiError((ApiResult)msg.obj, true);
                }
                break;
            }
            default: {
                activity.hideLoadingDialog();
                SignInActivity.setFinishAppOnExit(activity, true);
                activity.showApiError((ApiResult)msg.obj, true);
                break;
            }
        }
    }
}
