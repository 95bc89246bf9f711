/*
 * Handles a choice in the EsePaymentFragment sort dialog: the picked index becomes the fragment's
 * sortOrder, re-sorts its cards through reorderPayments and is saved as the payment sort
 * preference.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.WalletApplication;

class CouponSelectListener implements DialogInterface.OnClickListener {
    final EsePaymentFragment fragment;

    CouponSelectListener(EsePaymentFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SecureElementUtils.log("DownloadCouponTabListActivity", "item selected : " + which);
        // Negative which values are dialog button codes (BUTTON_POSITIVE is -1), not list rows, so
        // they only dismiss.
        if(which >= 0) {
            this.fragment.sortOrder = which;
            this.fragment.reorderPayments(which, this.fragment.cards);
            this.fragment.getUserPreference().setPaymentSortValue(WalletApplication.getInstance().getApplicationContext(), this.fragment.sortOrder);
        }

        dialog.dismiss();
    }
}
