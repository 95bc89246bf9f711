/*
 * Back-key handler for the optional update dialog, where Back acts like declining: after the exit
 * toast, login goes on with the account info request and handleStep11, then the dialog closes.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class ExitKeyListener implements DialogInterface.OnKeyListener {
    final UpdateDialogRunnable parent;

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Anything other than a Back key-down returns false and is left to the dialog's own
        // handling.
        if (event.getAction() != KeyEvent.ACTION_DOWN || keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        ToastHelper.showToast(BaseActivity.getCurrentActivity(), R.string.CMN_MSG_EXIT_APP, Toast.LENGTH_SHORT);
        // parent.parent.host reaches LoginState through UpdateDialogRunnable and
        // UpdateCheckRunnable.
        this.parent.parent.host.requestAccountInfoCall();
        this.parent.parent.host.handleStep11();
        dialog.dismiss();
        return true;
    }

    ExitKeyListener(UpdateDialogRunnable updateDialogRunnable) {
        this.parent = updateDialogRunnable;
    }
}
