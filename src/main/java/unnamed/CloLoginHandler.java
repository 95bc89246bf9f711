package unnamed;

import android.os.Handler;
import android.os.Message;

/** Result of the CLO check-in posted after login; only logged. */
final class CloLoginHandler extends Handler {

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 17 && msg.obj instanceof ApiResult) {
            CloResponse response = CloManager.getInstance().parseResponse((ApiResult) msg.obj);
            LogUtil2.debug("CLO", "check-in : " + (response == null ? "no response" : response.getResponseCode()));
        } else {
            LogUtil2.debug("CLO", "check-in : HTTP_ERROR");
        }
    }
}
