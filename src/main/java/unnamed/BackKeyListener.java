/*
 * Dialog key listener that, on a back-key press, dismisses the dialog, logs the exit and has the
 * owning LoginState terminate the app.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final LoginState owner;
    BackKeyListener(LoginState owner) { this.owner = owner; }
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a back-key down event exits; every other key is passed on.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        LogUtil2.debug(LoginState.logTag, "Notice.. app finished");
        owner.terminateApp();
        // Returning true marks the event as consumed, so the dialog's own back handling does not
        // also run.
        return true;
    }
}
