/*
 * Logs each network response it receives, treating msg.obj as an ApiResult, except for messages
 * whose what is 17.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class WebBeaconHandler extends Handler {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 17) {
            LogUtil2.logApiResponse("WebBeaconEngine", (ApiResult) msg.obj);
        }
    }
}
