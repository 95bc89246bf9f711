/*
 * Button listener that posts what 145 with object "pass" to the owner's push handler.
 * PushRegistrationHandler turns that pair into an empty push id and continues sign-in.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

class PassClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;
    PassClickListener(LoginState s) { owner = s; }
    public void onClick(DialogInterface dialog, int which) {
        Message resultMsg = new Message();
        resultMsg.what = 145;
        resultMsg.obj = "pass";
        // Nothing is sent when the owner has no push handler. The dialog itself is not dismissed
        // here.
        if (owner.pushHandler != null) {
            owner.pushHandler.sendMessage(resultMsg);
        }
    }
}
