/*
 * Closes the dialog on a button press; attached to the OK button of the download confirmation
 * dialog in CompanionAppItemView.
 */
package unnamed;

import android.content.DialogInterface;

class ManageDialogDismissListener2 implements DialogInterface.OnClickListener {
    final CompanionAppItemView itemView;


    ManageDialogDismissListener2(CompanionAppItemView itemView) {
        this.itemView = itemView;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
