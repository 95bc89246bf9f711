/*
 * Click handler for a dialog button on the companion app list that only closes the dialog, leaving
 * the activity and its state unchanged.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.ManageCompanionAppListActivity;

public class AppListDismissListener implements DialogInterface.OnClickListener {
    final ManageCompanionAppListActivity activity;

    public AppListDismissListener(ManageCompanionAppListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The button index is ignored, so every button wired to this listener behaves the same.
        dialog.dismiss();
    }
}
