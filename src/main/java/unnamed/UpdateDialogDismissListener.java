/*
 * Clears LoginState.noticeShowing whenever the update dialog is dismissed, whether by a button,
 * Back or another path, ending the flag raised in UpdateCheckRunnable.
 */
package unnamed;

import android.content.DialogInterface;

class UpdateDialogDismissListener implements DialogInterface.OnDismissListener {
    final UpdateDialogRunnable parent;

    @Override
    public void onDismiss(DialogInterface dialog) {
        LoginState.noticeShowing = false;
    }

    UpdateDialogDismissListener(UpdateDialogRunnable updateDialogRunnable) {
        this.parent = updateDialogRunnable;
    }
}
