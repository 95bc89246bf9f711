/*
 * Dialog button listener that finishes the admin popup activity, whichever button was pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.wadmin.view.activity.AdminMainPopupActivity;

public class DismissClickListener6 implements DialogInterface.OnClickListener {
    final AdminMainPopupActivity activity;

    public DismissClickListener6(AdminMainPopupActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        activity.finish();
    }
}
