/*
 * Button listener for BaseFragment's terminate dialog: closes the dialog and broadcasts a
 * "finish_application" intent through BroadcastHelper, which it gets with the application context
 * of BaseActivity's current activity.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class ExitAppDialogClickListener implements DialogInterface.OnClickListener {
    final BaseFragment fragment;

    ExitAppDialogClickListener(BaseFragment baseFragment) {
        this.fragment = baseFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        Intent intent = new Intent("finish_application");
        BroadcastHelper.getInstance(BaseActivity.getCurrentActivity().getApplicationContext()).sendBroadcast(intent);
    }
}
