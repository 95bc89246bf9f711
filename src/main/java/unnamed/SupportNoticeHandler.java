/*
 * Routes the notice request result. For what 17, an ApiResult is passed to the activity's
 * handleNoticeResult; every other code hides the loading dialog and shows the API error.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;

public class SupportNoticeHandler extends Handler {

    final SupportNoticeActivity activity;

    public SupportNoticeHandler(SupportNoticeActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 17:
                // This branch does not hide the loading dialog, and an object that is not an
                // ApiResult is dropped.
                if (msg.obj instanceof ApiResult) {
                    SupportNoticeActivity.handleNoticeResult(activity, (ApiResult) msg.obj);
                }
                break;
            default:
                activity.hideLoadingDialog();
                activity.showApiError((ApiResult) msg.obj, true);
                break;
        }
        super.handleMessage(msg);
    }
}
