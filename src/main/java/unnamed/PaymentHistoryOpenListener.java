/*
 * Negative button of the two-button registration dialog opened by a tap. It records the
 * exchange-popup choice, then opens the payment history screen for the stored row, as a tap does
 * when no dialog appears.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.payment.model.ManagePaymentListItem;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

class PaymentHistoryOpenListener implements DialogInterface.OnClickListener {
    final ManagePaymentClickListener owner;

    final ManagePaymentListItem listItem;

    PaymentHistoryOpenListener(ManagePaymentClickListener owner, ManagePaymentListItem item) {
        this.owner = owner;
        this.listItem = item;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Stores true only when which equals 111; any other index stores false, and the next tap
        // then skips or shows the dialog based on this flag.
        owner.fragment.getWalletManager().setExchangeSamsungcardPopup(
            owner.fragment.getActivity(), 111 == which);
        dialog.dismiss();
        Intent intent = new Intent(owner.fragment.getActivity(), PaymentHistoryActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
            | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("PAYMENT_ID", listItem.getPaymentMethodId());
        intent.putExtra("PAYMENT_TYPE", listItem.getPaymentMethodType());
        // Request code 1002 and the SINGLE_TOP with CLEAR_TOP flags match the direct history
        // launch, so the result is handled the same way.
        owner.fragment.startActivityForResult(intent, 1002);
    }
}
