/*
 * Confirms deleting a payment item. Items of type "05" go to a deleteCard helper with the user's
 * mapping key, company code and wallet key; every other type goes to the fragment's
 * deletePaymentMethod.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class ManageItemDeleteListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;
    final ManagePaymentListItem item;

    ManageItemDeleteListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Comparing from the literal keeps a null type from throwing; a null type falls through to
        // deletePaymentMethod.
        if("05".equals(this.item.getPaymentMethodType())) {
            NiceAppCardUtils.deleteCard(this.fragment.getActivity(), this.fragment.getUserPreference().getUserMappingKey(this.fragment.getActivity()), this.item.getCompanyCode(), this.item.getWalletKey());
        } else {
            this.fragment.deletePaymentMethod(this.item);
        }

    }
}
