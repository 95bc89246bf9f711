/*
 * Handles a pick from an item's two-entry action list. Index 0 starts a PIN change for the item's
 * company code, and index 1 deletes the bank account by the item's wallet key; both pass the
 * user's mapping key read from preferences.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class ManageItemActionListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;
    final ManagePaymentListItem item;

    ManageItemActionListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so any index, including negative button codes, closes the dialog; only
        // 0 and 1 trigger an action.
        dialog.dismiss();
        switch(which) {
            case 0:
                YeloPayUtils.changePin(this.fragment.getActivity(), this.fragment.getUserPreference().getUserMappingKey(this.fragment.getActivity()), this.item.getCompanyCode());
                break;
            case 1:
                YeloPayUtils.deleteBankAccount(this.fragment.getActivity(), this.fragment.getUserPreference().getUserMappingKey(this.fragment.getActivity()), this.item.getWalletKey());
                break;
            default:
                break;
        }

    }
}
