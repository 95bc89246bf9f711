/*
 * Dialog button handler for a companion app row that only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class CompanionDismissListener implements DialogInterface.OnClickListener {
    final CompanionAppItemView view;

    CompanionDismissListener(CompanionAppItemView itemView) {
        this.view = itemView;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Works the same for every button index.
        dialogInterface.dismiss();
    }
}
