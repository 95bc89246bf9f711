package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LoginState owner;
    BackKeyListener(LoginState s) { owner = s; }
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back-key down event (action 0, key code 4) exits; every other key is passed on.
        if (event.getAction() != 0 || keyCode != 4) {
            return false;
        }
        dialog.dismiss();
        LogUtil2.debug(LoginState.logTag, "Notice.. app finished");
        owner.terminateApp();
        return true;
    }
}
