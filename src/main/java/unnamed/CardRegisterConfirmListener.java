/*
 * Handles the only button of the registration dialog that PaymentItemClickListener shows when
 * region 203 is enabled: it closes the dialog, then starts NiceAppCardUtils.addCard with the
 * stored wallet key and code "12".
 */
package unnamed;

import android.content.DialogInterface;

class CardRegisterConfirmListener implements DialogInterface.OnClickListener {
    final String walletKey;
    final PaymentItemClickListener itemClickListener;

    CardRegisterConfirmListener(PaymentItemClickListener itemClickListener, String walletKey) {
        this.itemClickListener = itemClickListener;
        this.walletKey = walletKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NiceAppCardUtils.addCard(this.itemClickListener.adapter.activity, this.walletKey, "12");
    }
}
