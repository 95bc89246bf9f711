/*
 * Positive button of the two-button registration dialog opened by a tap. It stores the
 * exchange-popup flag, true only for index 111, then dismisses and adds a card with company code
 * "12".
 */
package unnamed;

import android.content.DialogInterface;

class PaymentRegisterSettingListener2 implements DialogInterface.OnClickListener {

    final ManagePaymentClickListener owner;

    final String walletKey;

    PaymentRegisterSettingListener2(ManagePaymentClickListener owner, String walletKey) {
        this.owner = owner;
        this.walletKey = walletKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.fragment.getWalletManager().setExchangeSamsungcardPopup(
            owner.fragment.getActivity(), 111 == which);
        dialog.dismiss();
        NiceAppCardUtils.addCard(owner.fragment.getActivity(), walletKey, "12");
    }
}
