/*
 * Handler that resets the sign-in activity's back-press count to 0 when it receives message code
 * 1002.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.register.view.activity.SignInActivity;

public class SignInTimeoutHandler extends Handler {
    final SignInActivity activity;


    public SignInTimeoutHandler(SignInActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // Every other message code is ignored.
        if(msg.what == 1002) {
            SignInActivity.setBackPressCount(activity, 0);
        }
    }
}
