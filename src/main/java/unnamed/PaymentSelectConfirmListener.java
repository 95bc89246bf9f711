/*
 * Negative button of the two-button registration dialog opened by a long press. It records the
 * exchange-popup choice, then leads to the delete options dialog instead of registration.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class PaymentSelectConfirmListener implements DialogInterface.OnClickListener {
    final ManagePaymentClickListener owner;

    final ManagePaymentListItem listItem;

    PaymentSelectConfirmListener(ManagePaymentClickListener owner, ManagePaymentListItem item) {
        this.owner = owner;
        this.listItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores true only when which equals 111. Once the flag is true, later long presses skip
        // this dialog and go straight to delete options.
        owner.fragment.getWalletManager().setExchangeSamsungcardPopup(
            owner.fragment.getActivity(), 111 == which);
        dialog.dismiss();
        // Set before the dialog opens, the same as the long-press branch that shows delete options
        // without a prompt.
        owner.fragment.selectedPaymentId = listItem.getPaymentMethodId();
        owner.fragment.showDeleteOptionsDialog(listItem);
    }
}
