/*
 * Handles a two-choice dialog for one row: choice 0 opens the fragment's remove confirmation,
 * choice 1 deletes the row at once, and any other index only closes the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class PaymentOptionsDialogListener implements DialogInterface.OnClickListener {
    final ManagePaymentFragment fragment;

    final ManagePaymentListItem listItem;

    PaymentOptionsDialogListener(ManagePaymentFragment fragment, ManagePaymentListItem item) {
        this.fragment = fragment;
        this.listItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Dismissed first, so a confirmation shown by choice 0 replaces this dialog instead of
        // stacking on top of it.
        dialog.dismiss();
        switch (which) {
            case 0:
                fragment.showRemoveConfirm();
                break;
            case 1:
                fragment.deletePaymentMethod(listItem);
                break;
            default:
                break;
        }
    }
}
