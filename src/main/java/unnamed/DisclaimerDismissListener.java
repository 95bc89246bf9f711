/*
 * Clears the fragment's disclaimer reference whenever the dialog goes away by any route, so
 * showDisclaimerDialog and the tab listener see no old dialog.
 */
package unnamed;

import android.content.DialogInterface;

class DisclaimerDismissListener implements DialogInterface.OnDismissListener {

    final ManagePaymentFragment2 fragment;

    DisclaimerDismissListener(final ManagePaymentFragment2 fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onDismiss(DialogInterface dialog) {

        this.fragment.disclaimerDialog = null;

    }
}
