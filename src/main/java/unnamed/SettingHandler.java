/*
 * Handles an API reply for the settings screen. The loading dialog is hidden first; then what code
 * 17 runs setupContentOf, and any other code hands the ApiResult from obj to handleResult with
 * true.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.widget.view.activity.WidgetSettingActivity;

public class SettingHandler extends Handler {
    final WidgetSettingActivity activity;

    public SettingHandler(WidgetSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        ApiResult result = (ApiResult) msg.obj;
        int action = msg.what;

        this.activity.hideLoadingDialog();
        switch (action) {
            case 17:
                WidgetSettingActivity.setupContentOf(this.activity);
                break;
            default:
                this.activity.handleResult(result, true);
        }
    }
}
