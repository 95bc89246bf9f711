/*
 * On confirmation, looks up the fragment's paymentItems entry at selectedPos and passes its
 * company code to onSelectedCompany, logging instead when the position is negative or the entry is
 * null.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class ManageRemoveConfirmListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    ManageRemoveConfirmListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Callers must set selectedPos within the list's bounds; only negative values are caught
        // here.
        if(this.fragment.selectedPos < 0) {
            LogUtil2.error("ManagePaymentFragment", "-- mItemSelectedPos is negative.....");
        } else {
            ManagePaymentListItem item = (ManagePaymentListItem)this.fragment.paymentItems.get(this.fragment.selectedPos);
            if(item == null) {
                LogUtil2.error("ManagePaymentFragment", "-- ManagePaymentListItem is null.....");
            } else {
                this.fragment.onSelectedCompany(item.getCompanyCode());
            }

        }
    }
}
