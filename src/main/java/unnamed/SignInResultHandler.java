/*
 * Handles the terms reply. For what 17, it parses the payload into a HashMap, stores it as the
 * activity's terms map and, on a resultCode of "0", passes that map to requestAgreement. Other
 * results show an API error flagged to finish the app.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SignInResultHandler extends Handler {
    final SignInActivity activity;


    public SignInResultHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int code = msg.what;
        activity.hideLoadingDialog();
        switch(code) {
            case 17: {
                ApiResult data = (ApiResult)msg.obj;
                JSONObject payload = (JSONObject)data.getPayload();
                Gson gson = new Gson();
                Type mapType = (new SignInResultType(this)).getType();
                HashMap agreement = gson.fromJson(payload.toString(), mapType);
                // The map is stored before the check, so it stays on the activity even when the
                // result is an error.
                SignInActivity.setTermsMap(activity, agreement);
                // String.valueOf tolerates a missing key: a null resultCode becomes "null" and
                // fails the check instead of throwing, while "0" passes.
                if("0".equals(String.valueOf(SignInActivity.getTermsMap(activity).get("resultCode")))) {
                    activity.requestAgreement(SignInActivity.getTermsMap(activity));
                } else {
                    SignInActivity.setFinishAppOnExit(activity, true);
                    activity.showApiError(data, true);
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
