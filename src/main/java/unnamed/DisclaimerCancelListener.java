/*
 * Negative-button handler for the disclaimer dialog: it moves the owning fragment's tab host back
 * to the online payment tab, which in turn runs the fragment's tab change listener.
 */
package unnamed;

import android.content.DialogInterface;

class DisclaimerCancelListener implements DialogInterface.OnClickListener {

    final ManagePaymentFragment2 fragment;

    DisclaimerCancelListener(final ManagePaymentFragment2 fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_ONLINE");

    }
}
