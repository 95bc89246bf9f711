/*
 * Receives the sign-in data reply. For what 17, it converts the JSON payload into a HashMap and
 * passes it to handleSignInResponse; any other code shows an API error flagged to finish the app.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.google.gson.Gson;
import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

import java.lang.reflect.Type;
import java.util.HashMap;

import org.json.JSONObject;

public class SignInDataHandler extends Handler {
    final SignInActivity activity;


    public SignInDataHandler(SignInActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        // The cast happens before the switch, so both branches share the same ApiResult.
        ApiResult data = (ApiResult)message.obj;
        switch(message.what) {
            case 17: {
                JSONObject payload = (JSONObject)data.getPayload();
                Gson gson = new Gson();
                Type mapType = (new SignInDataType(this)).getType();
                HashMap signIn = gson.fromJson(payload.toString(), mapType);
                activity.handleSignInResponse(signIn);
                break;
            }
            // Unlike the other sign-in handlers, this one does not hide the loading dialog here.
            default: {
                SignInActivity.setFinishAppOnExit(activity, true);
                activity.showApiError(data, true);
                break;
            }
        }
    }
}
