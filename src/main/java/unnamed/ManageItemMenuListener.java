/*
 * Dispatches a pick from an item's four-entry menu. Entry 0 asks for confirmation through
 * showConfirmDialog, 1 and 2 start password and signature updates for the item's company code, and
 * 3 opens the delete options dialog for this item.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class ManageItemMenuListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;
    final ManagePaymentListItem item;

    ManageItemMenuListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The menu closes before dispatch, so entries 0 and 3 can open a fresh dialog; indices
        // outside 0 to 3 only close it.
        dialog.dismiss();
        switch(which) {
            case 0:
                this.fragment.showConfirmDialog();
                break;
            case 1:
                NiceAppCardUtils.updatePassword(this.fragment.getActivity(), this.fragment.getUserPreference().getUserMappingKey(this.fragment.getActivity()), this.item.getCompanyCode());
                break;
            case 2:
                NiceAppCardUtils.updateSignature(this.fragment.getActivity(), this.fragment.getUserPreference().getUserMappingKey(this.fragment.getActivity()), this.item.getCompanyCode());
                break;
            case 3:
                this.fragment.showDeleteOptionsDialog(this.item);
                break;
            default:
                break;
        }

    }
}
