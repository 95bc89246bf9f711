/*
 * Closes the dialog on any button press; the activity reference it holds is not read in the click.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class DismissListener2 implements DialogInterface.OnClickListener {
    final ManageActivity activity;

    public DismissListener2(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
