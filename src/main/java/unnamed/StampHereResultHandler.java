/*
 * Handles the member-id reply for RedirectToStampHereActivity. On code 17 with tag "0" and a
 * memberId in the payload, it stores the id, prepares the stamp engine and replaces the redirect
 * activity with StampHereActivity. A failed parse, or code 273, shows the activity's network error
 * popup.
 */
package unnamed;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.common.redirect.view.activity.RedirectToStampHereActivity;
import com.nortadex.echossSdkViewLib.StampHereActivity;

import org.json.JSONObject;

public class StampHereResultHandler extends Handler {
    final RedirectToStampHereActivity activity;

    public StampHereResultHandler(RedirectToStampHereActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        int what = msg.what;
        // The cast runs before the try, so msg.obj must be an ApiResult or null.
        ApiResult result = (ApiResult) msg.obj;
        String memberId;
        switch (what) {
            case 17:
                try {
                    // A null result, or a tag other than "0", does nothing at all: there is no
                    // navigation and no popup.
                    if (result != null && result.getTag() != null && "0".equals(result.getTag())) {
                        JSONObject payload = (JSONObject) result.getPayload();
                        // JSONObject.get throws when memberId is absent. That exception, like a
                        // non-JSONObject payload, is caught and reported with the error popup.
                        if (payload.get("memberId") != null) {
                            memberId = payload.get("memberId").toString();
                            // Brand data, the stored member id and engine setup all happen before
                            // StampHereActivity starts. finish then removes the redirect screen
                            // from the back stack.
                            StampEngine.getInstance().saveMerchantBrand(this.activity.getContentResolver());
                            WalletProperties.getInstance().setStampId(WalletApplication.getInstance(), memberId);
                            StampEngine.getInstance().setWidgetEnabled(true);
                            StampEngine.getInstance().initEngine();
                            Intent intent = new Intent();
                            intent.setClass(this.activity, StampHereActivity.class);
                            this.activity.startActivity(intent);
                            this.activity.finish();
                        }
                    }
                    // Every path through code 17 breaks, so it never falls into the 273 branch.
                    // Other codes are ignored.
                    break;
                } catch (Exception e) {
                    LogUtil2.warn("RedirectToStampHereActivity", "stamp : recieve id failed : " + e);
                    this.activity.showNetworkErrorPopup(true);
                    break;
                }
            case 273:
                LogUtil2.warn("RedirectToStampHereActivity", "stamp : recieve id failed : HTTP_ERROR");
                this.activity.showNetworkErrorPopup(true);
        }

    }
}
