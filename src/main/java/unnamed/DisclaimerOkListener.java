/*
 * Positive-button handler for the disclaimer: it records acceptance, drops the fragment's dialog
 * reference and switches to the NFC tab.
 */
package unnamed;

import android.content.DialogInterface;

class DisclaimerOkListener implements DialogInterface.OnClickListener {

    final ManagePaymentFragment2 fragment;

    DisclaimerOkListener(final ManagePaymentFragment2 fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Acceptance is saved and the reference cleared before the tab switch, so the tab
        // listener's disclaimer check passes and it swaps in the NFC content instead of showing
        // the dialog again.
        WalletProperties.getInstance().setEseDisclaimer(this.fragment.getActivity().getApplicationContext(), true);

        this.fragment.disclaimerDialog = null;

        this.fragment.tabHost.setCurrentTabByTag("MANAGE_PAYMENT_NFC");
    }
}
