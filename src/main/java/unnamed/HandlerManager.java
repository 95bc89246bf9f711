/*
 * Process-wide singleton that fetches server info for an activity and relays the result.
 * setHandler stores the caller's handler and then starts NetworkManager.requestServerInfo with
 * ResultHandler3, which turns the replies into messages on that stored handler.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

public class HandlerManager {
    private static HandlerManager instance = null;
    BaseActivity activity;
    Handler handler;
    private Handler internalHandler = new ResultHandler3(this);

    private HandlerManager(Context context) {
        this.activity = (BaseActivity) context;
    }

    /**
     * The first context wins: later calls return the same instance and ignore their argument. The
     * context must be a BaseActivity, or the constructor's cast throws.
     */
    public static HandlerManager getInstance(Context context) {
        if (instance == null) {
            instance = new HandlerManager(context);
        }
        return instance;
    }

    public void setHandler(Handler handler) {
        // The handler is assigned before the request, so ResultHandler3 has a target when the
        // reply arrives.
        this.handler = handler;
        NetworkManager.requestServerInfo(this.activity, this.internalHandler);
    }
}
