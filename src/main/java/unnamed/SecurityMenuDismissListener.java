/*
 * Positive-button handler for the PIN registration notice that only dismisses the dialog. The
 * button index passed in is not checked.
 */
package unnamed;

import android.content.DialogInterface;

class SecurityMenuDismissListener implements DialogInterface.OnClickListener {
    final SecurityMenuClickListener outer;

    SecurityMenuDismissListener(SecurityMenuClickListener secu) {
        super();
        this.outer = secu;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
