/*
 * Dismiss listener attached to the consent notice. Its callback is empty, so dismissing the dialog
 * has no side effect.
 */
package unnamed;

import android.content.DialogInterface;

class ConsentDismissListener implements DialogInterface.OnDismissListener {
    final ConsentCheckTask owner;

    ConsentDismissListener(ConsentCheckTask owner) {
        this.owner = owner;
    }

    public void onDismiss(DialogInterface dialog) {
    }
}
