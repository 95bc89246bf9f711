/*
 * Applies a sort choice for ManagePaymentFragment: a non-negative index becomes sortOrder, reloads
 * paymentItems through loadPaymentMethods in that order and is stored as the payment sort
 * preference.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.WalletApplication;

class SortSelectListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    SortSelectListener(ManagePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Negative which values are dialog button codes, not list indices, so they only close the
        // dialog.
        if(which >= 0) {
            this.fragment.sortOrder = which;
            this.fragment.loadPaymentMethods(which, this.fragment.paymentItems);
            this.fragment.getUserPreference().setPaymentSortValue(WalletApplication.getInstance().getApplicationContext(), this.fragment.sortOrder);
        }

        dialog.dismiss();
    }
}
