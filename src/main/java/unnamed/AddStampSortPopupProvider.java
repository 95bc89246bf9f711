/*
 * Builds the single-choice sort dialog that StampEngine registers with StampManager as its sort
 * provider. It returns null instead of a dialog in three cases: no item listener is given, the
 * activity is null or finishing, or a ManageActivity is showing a card type other than STAMP.
 * Callers must handle that null.
 */
package unnamed;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

class AddStampSortPopupProvider implements DialogProvider {
    final StampEngine stampEngine;

    AddStampSortPopupProvider(StampEngine stampEngine) {
        this.stampEngine = stampEngine;
    }

    @Override
    public DialogFragment createDialog(Activity activity, int initPos, DialogInterface.OnClickListener itemClickListener, DialogInterface.OnClickListener cancelListener) {
        CustomDialogFragment dialog = null;
        LogUtil2.verbose(StampEngine.TAG, "mAddStampSortPopupProvider");
        if (itemClickListener != null) {
            if (StampEngine.isActivityAlive(activity)) {
                // Activities other than ManageActivity always pass this check, while a
                // ManageActivity passes only while its current type is STAMP.
                if (!(activity instanceof ManageActivity) || ((ManageActivity) activity).getCurrentType().equals(CardType.STAMP)) {
                    dialog = CustomDialogFragment.newInstance(13);
                    dialog.setTitle(activity.getResources().getString(2131296428));
                    dialog.setSingleChoiceItemsResource(2131099674, initPos, itemClickListener);
                    dialog.setNegativeButton(2131296469, cancelListener);
                    // Neither back nor an outside touch closes the dialog, so it ends only through
                    // an item click or the negative button.
                    dialog.setCancelable(false);
                    dialog.setCanceledOnTouchOutside(false);
                }
            }
        }
        return dialog;
    }
}
