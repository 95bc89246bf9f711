/*
 * Handles a three-choice dialog for one payment row: choice 0 updates the card password, 1 updates
 * the signature, and 2 deletes the row through the fragment. Any other index only closes the
 * dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class PaymentActionDialogListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    final ManagePaymentListItem listItem;

    PaymentActionDialogListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.listItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed before acting, so the dialog is gone even for indexes outside 0 to 2.
        dialog.dismiss();
        switch (which) {
            case 0:
                // Both update calls pass the fragment's user mapping key and the row's company
                // code.
                NiceAppCardUtils.updatePassword(
                    fragment.getActivity(),
                    fragment.getWalletManager().getUserMappingKey(fragment.getActivity()),
                    listItem.getCompanyCode());
                break;
            case 1:
                NiceAppCardUtils.updateSignature(
                    fragment.getActivity(),
                    fragment.getWalletManager().getUserMappingKey(fragment.getActivity()),
                    listItem.getCompanyCode());
                break;
            case 2:
                fragment.deletePaymentMethod(listItem);
                break;
            default:
                break;
        }
    }

}
