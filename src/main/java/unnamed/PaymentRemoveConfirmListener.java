/*
 * Positive button of the remove dialog for type "03" rows. It dismisses the dialog and asks the
 * fragment to delete the captured row, whatever the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;

class PaymentRemoveConfirmListener implements DialogInterface.OnClickListener {
    final ManagePaymentClickListener owner;

    final ManagePaymentListItem listItem;

    PaymentRemoveConfirmListener(ManagePaymentClickListener owner, ManagePaymentListItem item) {
        this.owner = owner;
        this.listItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        owner.fragment.deletePaymentMethod(listItem);
    }
}
