/*
 * Handles the negative button of the two-button registration dialog. It stores whether the button
 * id equals 111 in the wallet manager's exchange-card popup flag, closes the dialog, and opens
 * PaymentHistoryActivity for the card that was tapped.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.payment.view.activity.PaymentHistoryActivity;

class PaymentHistoryDialogListener implements DialogInterface.OnClickListener {
    final PaymentItemClickListener itemClickListener;

    PaymentHistoryDialogListener(PaymentItemClickListener paymentItemClickListener) {
        this.itemClickListener = paymentItemClickListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseActivity) this.itemClickListener.adapter.activity).getWalletManager().setExchangeSamsungcardPopup(this.itemClickListener.adapter.activity, 111 == which);

        dialog.dismiss();

        Intent intent = new Intent(this.itemClickListener.adapter.activity, PaymentHistoryActivity.class);
        // selectedCard and selectedPaymentId were set by PaymentItemClickListener before the
        // dialog was shown, so they describe the tapped card; its icon path is sent as
        // PAYMENT_TYPE.
        String loyaltyId = this.itemClickListener.adapter.selectedCard.getIconPath();
        intent.putExtra("PAYMENT_ID", this.itemClickListener.adapter.selectedPaymentId);
        intent.putExtra("PAYMENT_TYPE", loyaltyId);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);



        this.itemClickListener.adapter.activity.startActivity(intent);
    }
}
