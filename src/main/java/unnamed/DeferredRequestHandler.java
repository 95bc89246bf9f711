/*
 * Callback that ignores the content of a JSON response and asks StampManager.requestStampData
 * again with the same context and listener; return codes go straight to the listener when one is
 * set.
 */
package unnamed;

import android.content.Context;

import org.json.JSONObject;

class DeferredRequestHandler implements ResultCallback {
    final StampManager owner;
    private final Context context;
    private final ResultListener listener;

    DeferredRequestHandler(StampManager owner, Context context, ResultListener listener) {
        this.owner = owner;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onJsonResult(JSONObject response) {
        this.owner.requestStampData(this.context, this.listener);
    }

    @Override
    public void onResult(String returnCode, String message) {
        if(this.listener != null) {
            this.listener.onResult(returnCode, message);
        }

    }
}
