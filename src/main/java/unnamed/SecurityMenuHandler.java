/*
 * Handles the user-info reply for the security menu and hides the progress dialog first. For what
 * 17 it decodes the ApiResult's JSON payload into a string-keyed map with Gson and checks
 * resultCode. "0" hands the map to onUserInfoReceived; any other code, and any other what, goes to
 * handleApiError with false.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingSecurityMenuActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SecurityMenuHandler extends Handler{
    final SettingSecurityMenuActivity activity;
    public SecurityMenuHandler(SettingSecurityMenuActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.hideProgressDialog();
        switch (msg.what) {
            case 17:
                // A 17 message with no ApiResult payload only hides the dialog.
                if (msg.obj != null && msg.obj instanceof ApiResult) {
                    // The payload must be a JSONObject; any other type throws ClassCastException
                    // here.
                    JSONObject resultMap = (JSONObject)((ApiResult)msg.obj).getPayload();
                    Type resultType = new SecurityMenuResultType(this).getType();
                    Gson gson = new Gson();
                    HashMap<String, Object> userInfo = gson.fromJson(resultMap.toString(), resultType);
                    // Only a JSON string "0" matches. A missing code becomes "null", and a numeric
                    // 0 decodes through Gson as a Double and becomes "0.0".
                    String resultCode = String.valueOf(userInfo.get("resultCode"));
                    if ("0".equals(resultCode)) {
                        SettingSecurityMenuActivity.onUserInfoReceived(activity, userInfo);
                    } else {
                        ApiResult result = (ApiResult)msg.obj;
                        activity.handleApiError(result, false);

                        // When DebugConfig.loaded is true, the raw result code is also shown in a
                        // long toast.
                        if (DebugConfig.loaded == true) {
                            ToastHelper.showToast(activity.getApplicationContext(), resultCode
                                    , Toast.LENGTH_LONG);
                        }
                    }
                }

                break;

            default:
                activity.handleApiError((ApiResult)msg.obj, false);
                break;
        }
    }
}
