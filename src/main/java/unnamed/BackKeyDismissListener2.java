/*
 * Dialog key listener that treats a Back press as leaving the notice: it dismisses the dialog and
 * resumes LoginState's update check with the params it was built with.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import java.util.HashMap;

class BackKeyDismissListener2 implements DialogInterface.OnKeyListener {
    final LoginState host;
    final HashMap params;

    BackKeyDismissListener2(LoginState host, HashMap params) {
        this.host = host;
        this.params = params;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the key-down of Back is handled, so the update check runs once per press; other
        // keys return false to the dialog.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            LogUtil2.debug(LoginState.logTag, "Notice.. enterYN is Y, back click");
            host.runUpdateCheck(params);
            return true;
        }
        return false;
    }
}
