/*
 * Positive-button handler for the update dialog: it hands the dialog's URL list to MarketUpdater
 * with an UpdateCallback, which ends the app or continues login, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class UpdateDialogClickListener implements DialogInterface.OnClickListener {
    final UpdateDialogRunnable parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MarketUpdater.checkForUpdate(BaseActivity.getCurrentActivity(), this.parent.urls, new UpdateCallback(this));
        dialog.dismiss();
    }

    UpdateDialogClickListener(UpdateDialogRunnable updateDialogRunnable) {
        this.parent = updateDialogRunnable;
    }
}
