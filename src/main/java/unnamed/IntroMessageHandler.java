/*
 * Handler that resets the intro activity's back-press counter to zero on message 1002 and ignores
 * every other message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.register.view.activity.IntroActivity;

public class IntroMessageHandler extends Handler {
    final IntroActivity activity;

    public IntroMessageHandler(IntroActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        if (msg.what == 1002) {
            IntroActivity.setBackPressCount(this.activity, 0);
        }
    }
}
