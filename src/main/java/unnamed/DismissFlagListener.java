/*
 * Dismiss listener that clears the static LoginState.noticeShowing flag whenever its dialog goes
 * away.
 */
package unnamed;

import android.content.DialogInterface;

class DismissFlagListener implements DialogInterface.OnDismissListener {
    final LoginState owner;
    DismissFlagListener(LoginState s) { owner = s; }
    public void onDismiss(DialogInterface dialog) {
        LoginState.noticeShowing = false;
    }
}
