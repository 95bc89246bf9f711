/*
 * Closes the dialog it is attached to when its button is pressed; used for the ticket-limit dialog
 * in CompanionAppItemView.
 */
package unnamed;

import android.content.DialogInterface;

class CouponDialogDismissListener implements DialogInterface.OnClickListener {

    final CompanionAppItemView itemView;


    CouponDialogDismissListener(CompanionAppItemView itemView) {
        this.itemView = itemView;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
