package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

import org.json.JSONObject;

/**
 * Registers this device to the signed-in wallet user (PUT /user/{swalletId}/registDevice), as
 * login asks with CMN4N2008. On "0" the login is complete: callers that came from a web page or
 * asked for the login get the screen finished with RESULT_OK, the others the main home.
 */
public class DeviceRegistration extends Handler {
    final Activity activity;
    private String nickname;
    private final Bundle extras;
    private final boolean fromMobile;
    private final boolean requestLogin;
    private boolean canceled = false;

    public DeviceRegistration(Activity activity, String nickname, Bundle extras, boolean fromMobile, boolean requestLogin) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.nickname = nickname;
        this.extras = extras;
        this.fromMobile = fromMobile;
        this.requestLogin = requestLogin;
    }

    /** Registers the device under the name the user typed (AddDeviceActivity's editable name). */
    public void setNickname(String nickname) {
        this.nickname = nickname;
        addDevice();
    }

    public void cancel() {
        this.canceled = true;
    }

    public void addDevice() {
        WalletProperties settings = WalletProperties.getInstance();
        ApiRequest request = new ApiRequest("/user/" + settings.getSwalletId(activity) + "/registDevice", HttpMethod.PUT);
        request.addQueryParam("phoneNo", settings.getNationalPhoneNum());
        request.addQueryParam("serialNumber", settings.getSerialNum());
        request.addQueryParam("pushRegId", settings.getSppId(activity));
        request.addQueryParam("nickname", nickname);
        request.addQueryParam("deviceId", CarrierInfo.model);
        request.addQueryParam("connectToken", settings.getConnectToken());
        request.addQueryParam("shopId", AppConfig2.shopId);
        request.addQueryParam("serviceProviderId", AppConfig2.serviceProviderId);
        request.setRetryCount(8192);
        request.setKeepAlive(true);
        canceled = false;
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).dismissProgress();
        }
        NetworkManager.startRequest(this, activity, request);
    }

    @Override
    public void handleMessage(Message msg) {
        if (canceled) {
            return;
        }
        BaseActivity screen = activity instanceof BaseActivity ? (BaseActivity) activity : null;
        if (screen != null) {
            screen.hideLoadingDialog();
        }
        ApiResult result = (ApiResult) msg.obj;
        if (msg.what == 17 && result.getPayload() instanceof JSONObject
                && "0".equals(((JSONObject) result.getPayload()).optString("resultCode"))) {
            LoginState.setState(-1);
            if (fromMobile || requestLogin) {
                activity.setResult(Activity.RESULT_OK);
            } else {
                Intent intent = new Intent(activity, MainHomeActivity.class);
                intent.putExtra("first_login", true);
                if (extras != null) {
                    intent.putExtras(extras);
                }
                activity.startActivity(intent);
            }
            activity.finish();
        } else if (screen != null) {
            screen.showApiError(result, false);
        }
    }
}
