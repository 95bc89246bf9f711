/*
 * Positive button of the one-button registration dialog opened by a tap. It dismisses the dialog
 * and starts adding a card with company code "12" under the stored key, ignoring the index.
 */
package unnamed;

import android.content.DialogInterface;

class PaymentRegisterConfirmListener2 implements DialogInterface.OnClickListener {

    final ManagePaymentClickListener onwer;

    final String walletKey;

    PaymentRegisterConfirmListener2(ManagePaymentClickListener onwer, String walletKey) {
        this.onwer = onwer;
        this.walletKey = walletKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        dialog.dismiss();
        NiceAppCardUtils.addCard(onwer.fragment.getActivity(), walletKey, "12");
    }
}
