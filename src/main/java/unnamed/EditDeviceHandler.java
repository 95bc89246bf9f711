/*
 * Handles results of device-edit requests. Every message first hides the progress indicator. A
 * what value of 17 goes to handleApiResult, and any other value goes to handleResult with false.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.settings.common.view.activity.SettingEditDeviceActivity;

public class EditDeviceHandler extends Handler {
    final SettingEditDeviceActivity activity;
    public EditDeviceHandler(SettingEditDeviceActivity activity) {
        this.activity = activity;
    }
    @Override
    public void handleMessage(Message msg) {
        activity.hideProgress();
        ApiResult result;
        switch (msg.what) {
            case 17:
                // For 17, an obj that is not an ApiResult is skipped and only the progress is
                // hidden.
                if (msg.obj instanceof ApiResult) {
                    SettingEditDeviceActivity.handleApiResult(activity, (ApiResult) msg.obj);
                }
                break;
            default:
                result = (ApiResult) msg.obj;
                activity.handleResult(result, false);
        }
        super.handleMessage(msg);
    }
}
