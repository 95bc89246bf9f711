/*
 * Builds the one-button alert dialog that StampEngine registers with StampManager as its alert
 * provider, taking the title, message and listeners from an AlertDialogConfig. It returns null
 * when the activity is null or finishing, or is a ManageActivity that is not currently on the
 * STAMP type.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class AlertPopupProvider implements AlertProvider {
    final StampEngine stampEngine;

    AlertPopupProvider(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public DialogFragment createDialog(Activity activity, AlertDialogConfig config) {
        CustomDialogFragment dialog = null;
        LogUtil2.verbose(StampEngine.TAG, "mAlertPopupProvider");
        if (StampEngine.isActivityAlive(activity)) {
            if (!(activity instanceof ManageActivity) || ((ManageActivity) activity).getCurrentType().equals(CardType.STAMP)) {
                dialog = CustomDialogFragment.newInstance(1);
                dialog.setTitle(config.getTitle());
                dialog.setMessage2(config.getMessage());
                dialog.setPositiveButton(2131297470, config.getPositiveListener());
                dialog.setOnCancelListener(config.getCancelListener());
                dialog.setOnDismissListener(config.getDismissListener());
                // Back cancels the dialog and fires the config's cancel listener, but touching
                // outside the dialog does not.
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(false);
            }
        }
        return dialog;
    }
}
