/*
 * Dialog button listener that dismisses the dialog, logs the exit and asks the owning LoginState
 * to terminate the app.
 */
package unnamed;

import android.content.DialogInterface;

class ExitClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;
    ExitClickListener(LoginState s) { owner = s; }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        LogUtil2.debug(LoginState.logTag, "Notice.. app finished");
        owner.terminateApp();
    }
}
