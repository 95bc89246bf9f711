/*
 * Positive button of the one-button registration dialog opened by a long press. It closes the
 * dialog and starts adding a card with company code "12" under the stored wallet key, whatever the
 * button index.
 */
package unnamed;

import android.content.DialogInterface;

class PaymentRegisterConfirmListener implements DialogInterface.OnClickListener {
    final ManagePaymentClickListener owner;

    final String walletKey;

    PaymentRegisterConfirmListener(ManagePaymentClickListener owner, String walletKey) {
        this.owner = owner;
        this.walletKey = walletKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        NiceAppCardUtils.addCard(owner.fragment.getActivity(), walletKey, "12");
    }
}
