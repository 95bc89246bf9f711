/*
 * Connection callback for SkmsAgentClient's bind. On connect it hands the binder to a new
 * SkmsBindTask so the agent calls run in the background. On disconnect it only logs and leaves the
 * client's bound flag unchanged.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

class SkmsServiceConnection implements ServiceConnection {
    final SkmsAgentClient client;

    SkmsServiceConnection(SkmsAgentClient client) {
        this.client = client;
    }

    public void onServiceDisconnected(ComponentName className) {
        LogUtil2.info("SKMSAgentInterface", "***** SEService is disconnected");
    }

    public void onServiceConnected(ComponentName className, IBinder ibinder) {
        LogUtil2.info("SKMSAgentInterface", "onServiceConnected()");
        new SkmsBindTask(this, ibinder).execute();
    }
}
