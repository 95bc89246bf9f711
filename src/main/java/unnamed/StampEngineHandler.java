/*
 * Handles the reply to StampEngine.requestUserRegistration. For what 17 with tag "0" and a
 * memberId in the body, it saves the stamp brand row, stores memberId as the stamp id, enables the
 * widget and calls initEngine. Any other tag, a missing id or an exception leaves the state
 * unchanged, and what 273 is logged as an HTTP failure.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.WalletApplication;

import org.json.JSONObject;

class StampEngineHandler extends Handler {
    final StampEngine stampEngine;

    StampEngineHandler(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public void handleMessage(Message msg) {
        int id = msg.what;
        ApiResult response = (ApiResult) msg.obj;
        switch (id) {
            case 17:
                try {
                    if (response != null) {
                        // Proceeds only when the tag is non-null and equals "0".
                        if (!(response.getTag() == null || !"0".equals(response.getTag()))) {
                            JSONObject body;
                            body = (JSONObject) response.getPayload();
                            // JSONObject.get throws when memberId is absent, and the catch below
                            // then ends handling silently.
                            if (body.get("memberId") != null) {
                                String stampId = body.get("memberId").toString();
                                this.stampEngine.saveMerchantBrand(WalletApplication.getInstance().getContentResolver());
                                WalletProperties.getInstance().setStampId(WalletApplication.getInstance(), stampId);
                                StampEngine.getInstance().setWidgetEnabled(true);
                                StampEngine.getInstance().initEngine();
                            }
                        }
                    }
                    return;
                } catch (Exception e) {
                    return;
                }
            case 273:
                LogUtil2.logApiResponse(StampEngine.TAG, response);
                LogUtil2.warn(StampEngine.TAG, "stamp : recieve id failed : HTTP_ERROR");
                return;
            default:
                return;
        }
    }
}
