/*
 * Dialog button listener that dismisses the dialog and then has the owning LoginState terminate
 * the app.
 */
package unnamed;

import android.content.DialogInterface;

class CloseClickListener implements DialogInterface.OnClickListener {
    final LoginState owner;
    CloseClickListener(LoginState owner) { this.owner = owner; }
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.terminateApp();
    }
}
