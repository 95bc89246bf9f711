/*
 * Back-key handler for the mandatory update dialog, where declining may not continue the login:
 * Back dismisses the dialog, shows the exit toast and has LoginState terminate the app.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class MustUpdateKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogRunnable parent;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only a Back key-down is consumed; other keys return false to the dialog.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        dialog.dismiss();
        ToastHelper.showToast(BaseActivity.getCurrentActivity(), R.string.CMN_MSG_EXIT_APP, Toast.LENGTH_SHORT);
        LogUtil2.debug(LoginState.logTag, "cancelde must update.. app finished");
        this.parent.parent.host.terminateApp();
        return true;
    }

    MustUpdateKeyListener(UpdateDialogRunnable updateDialogRunnable) {
        this.parent = updateDialogRunnable;
    }
}
