/*
 * Handles the positive button of the two-button registration dialog. It stores whether the pressed
 * button id equals 111 in the wallet manager's exchange-card popup flag, which decides whether
 * that dialog appears again. It then closes the dialog and starts card registration with the
 * wallet key.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

class CardRegisterRetryListener implements DialogInterface.OnClickListener {
    final String walletKey;
    final PaymentItemClickListener itemClickListener;

    CardRegisterRetryListener(PaymentItemClickListener itemClickListener, String walletKey) {
        this.itemClickListener = itemClickListener;
        this.walletKey = walletKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        ((BaseActivity) this.itemClickListener.adapter.activity).getWalletManager().setExchangeSamsungcardPopup(this.itemClickListener.adapter.activity, 111 == which);
        dialog.dismiss();
        NiceAppCardUtils.addCard(this.itemClickListener.adapter.activity, this.walletKey, "12");
    }
}
