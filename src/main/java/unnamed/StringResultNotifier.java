/*
 * Sends a string result to a Handler as message 81, or as message 273 when the result is null;
 * nothing is sent without a handler.
 */
package unnamed;

import android.os.Handler;

final class StringResultNotifier implements ResultCallback2<String> {

    final Handler handler;

    StringResultNotifier(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(String result) {
        if (handler != null) {
            handler.sendMessage(handler.obtainMessage(result != null ? 81 : 273, result));
        }
    }

}
