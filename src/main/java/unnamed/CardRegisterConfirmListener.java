package unnamed;

import android.content.DialogInterface;

class CardRegisterConfirmListener implements DialogInterface.OnClickListener {
    final String addCardAnalysisCode;
    final PaymentItemClickListener itemClickListener;

    CardRegisterConfirmListener(PaymentItemClickListener paymentItemClickListener, String str) {
        this.itemClickListener = paymentItemClickListener;
        this.addCardAnalysisCode = str;
    }

    /**
     * Closes the dialog before starting the add-card flow with the stored code and "12".
     */
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        NiceAppCardUtils.addCard(this.itemClickListener.adapter.activity, this.addCardAnalysisCode, "12");
    }
}
