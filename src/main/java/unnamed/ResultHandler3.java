/*
 * Turns replies to HandlerManager's server-info request into messages on the handler set through
 * setHandler. A what-113 reply with a non-empty result is saved with setNfilterPublicKey and
 * forwarded as what 0; every other 113 or 119 reply becomes what -101. owner.handler must already
 * be set, which setHandler ensures.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class ResultHandler3 extends Handler {
    final HandlerManager owner;

    ResultHandler3(HandlerManager handlerManager) {
        this.owner = handlerManager;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 113:
                String result = null;
                // A null obj or an empty string counts as failure and falls through to the -101
                // send below.
                if (msg.obj != null) {
                    result = msg.obj.toString();
                    if (result.length() >= 1) {
                        this.owner.activity.getWalletManager().setNfilterPublicKey(result);
                        this.owner.handler.sendMessage(this.owner.handler.obtainMessage(0, result));
                        return;
                    }
                }
                this.owner.handler.sendMessage(this.owner.handler.obtainMessage(-101, null));
                break;
            case 119:
                // A String obj is passed on as the -101 payload; any other value sends null.
                if (msg.obj == null || !(msg.obj instanceof String)) {
                    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(-101, null));
                } else {
                    this.owner.handler.sendMessage(this.owner.handler.obtainMessage(-101, msg.obj));
                }
                break;
            // Other what values are ignored.
            default:
        }
    }
}
