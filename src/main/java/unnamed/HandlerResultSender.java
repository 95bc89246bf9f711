/*
 * Forwards a map-shaped result to an Android Handler: a "resultCode" entry goes out as message
 * 113, and otherwise the "exception" entry, which may be null, goes out as message 119.
 */
package unnamed;

import android.os.Handler;

import java.util.HashMap;

final class HandlerResultSender implements ResultCallback2<HashMap<String, Object>> {

    final Handler handler;

    HandlerResultSender(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(HashMap<String,Object> result) {
        String resultCode = (String) result.get("resultCode");
        String exception = (String) result.get("exception");
        // A null handler drops the result without sending anything.
        if (handler != null) {
            if (resultCode != null) {
                handler.sendMessage(handler.obtainMessage(113, resultCode));
            } else {
                handler.sendMessage(handler.obtainMessage(119, exception == null ? null : exception));
            }
        }
    }

}
