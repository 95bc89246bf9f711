/*
 * Receives the terms reply and hides the progress dialog first. For what 17 it decodes the
 * ApiResult's JSON payload into a string-keyed map with Gson and passes it to onTermsReceived when
 * resultCode is "0". Other codes and other what values go to handleApiError with true.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.settings.common.view.activity.SettingTermsActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class TermsHandler extends Handler {
    final SettingTermsActivity activity;
    public TermsHandler(SettingTermsActivity activityRef) {
        activity = activityRef;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;

        activity.hideProgressDialog();

        switch (what) {
            case 17:
                // There is no type check here, so a 17 message must carry an ApiResult whose
                // payload is a JSONObject; anything else throws.
                JSONObject resultMap = (JSONObject)((ApiResult) msg.obj).getPayload();
                Type resultType = new TermsResultType(this).getType();
                Gson gson = new Gson();
                HashMap<String, Object> res = gson.fromJson(resultMap.toString(), resultType);

                // Anything other than a resultCode of "0", a missing one included, goes to error
                // handling instead of the terms list.
                if (!"0".equals(String.valueOf(res.get("resultCode")))) {
                    ApiResult result = (ApiResult)msg.obj;
                	activity.handleApiError(result, true);
                    break;
                }
                SettingTermsActivity.onTermsReceived(activity, res);
                break;

            default:
                ApiResult result = (ApiResult)msg.obj;
                activity.handleApiError(result, true);
                break;
        }
    }
}
