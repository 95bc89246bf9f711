/*
 * When a dialog is cancelled, dismisses the activity's stored confirm dialog, which is looked up
 * on the activity rather than taken from the interface passed in.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class DialogCancelListener6 implements DialogInterface.OnCancelListener {
    final ManageActivity activity;

    public DialogCancelListener6(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ManageActivity.getConfirmDialog(activity).dismiss();

    }
}
