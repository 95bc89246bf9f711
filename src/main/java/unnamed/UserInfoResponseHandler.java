/*
 * Receives API results for the user-info screen, closes the progress indicator, and either
 * finishes the screen on a successful response or reports the error.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.nonpayment.membership.view.activity.McomMembershipUserInfoActivity;

import java.util.HashMap;

import org.json.JSONObject;

public class UserInfoResponseHandler extends Handler {
    final McomMembershipUserInfoActivity activity;

    public UserInfoResponseHandler(McomMembershipUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // Called before any check, so the progress indicator is closed even when obj is null.
        activity.dismissProgress();

        int action = message.what;
        ApiResult apiResult = (ApiResult) message.obj;
        if (apiResult == null) {
            return;
        }
        HashMap respData = null;

        switch (action) {
            case 17:
                if (apiResult.getPayload() instanceof JSONObject) {
                    JSONObject respObject = (JSONObject) apiResult.getPayload();
                    Gson gson = new Gson();
                    respData = (HashMap) gson.fromJson(respObject.toString(), new UserInfoResponseTypeToken(this).getType());
                }
                // Success needs resultCode to be the string "0": {"resultCode":"0"} sets RESULT_OK
                // and finishes with no transition animation; "1" or a non-JSONObject payload
                // leaves the screen as is.
                if (respData != null && "0".equals((String) respData.get("resultCode"))) {
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                    activity.overridePendingTransition(0, 0);
                }
                break;
            default:
                activity.showApiError(apiResult, false);
                break;
        }
    }
}
