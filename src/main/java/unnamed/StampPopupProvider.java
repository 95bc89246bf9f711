/*
 * Builds the general stamp dialog that StampEngine registers with StampManager as its dialog
 * creator. All content comes from the AlertDialogConfig: the activity, the texts and listeners of
 * the three buttons, and the cancel and dismiss listeners. It returns null for a null config, a
 * null or finishing activity, or a ManageActivity that is not on the STAMP type.
 */
package unnamed;

import android.app.DialogFragment;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class StampPopupProvider implements DialogCreator {
    final StampEngine stampEngine;

    StampPopupProvider(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public DialogFragment createDialog(AlertDialogConfig config) {
        CustomDialogFragment dialog = null;
        LogUtil2.verbose(StampEngine.TAG, "mStampPopupProvider");
        if (config != null) {
            if (StampEngine.isActivityAlive(config.getActivity())) {
                if (!(config.getActivity() instanceof ManageActivity) || ((ManageActivity) config.getActivity()).getCurrentType().equals(CardType.STAMP)) {
                    dialog = CustomDialogFragment.newInstance(1);
                    dialog.setTitle(config.getTitle());
                    dialog.setMessage2(config.getMessage());
                    dialog.setPositiveButton(config.getPositiveText(), config.getPositiveListener());
                    dialog.setNegativeButton(config.getNegativeText(), config.getNegativeListener());
                    dialog.setNeutralButton(config.getNeutralText(), config.getNeutralListener());
                    dialog.setOnCancelListener(config.getCancelListener());
                    dialog.setOnDismissListener(config.getDismissListener());
                    // Back cancels the dialog and reaches the cancel listener, but an outside
                    // touch does not.
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        return dialog;
    }
}
