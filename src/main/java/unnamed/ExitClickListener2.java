package unnamed;

import android.content.DialogInterface;
import android.widget.Toast;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class ExitClickListener2 implements DialogInterface.OnClickListener {
    final UpdateDialogRunnable parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Declining an optional update still continues: the account info is requested and the login goes on
        // before the dialog is dismissed.
        ToastHelper.showToast(BaseActivity.getCurrentActivity(), R.string.CMN_MSG_EXIT_APP, Toast.LENGTH_SHORT);
        this.parent.parent.host.requestAccountInfoCall();
        this.parent.parent.host.handleStep11();
        dialog.dismiss();
    }

    ExitClickListener2(UpdateDialogRunnable updateDialogRunnable) {
        this.parent = updateDialogRunnable;
    }
}
