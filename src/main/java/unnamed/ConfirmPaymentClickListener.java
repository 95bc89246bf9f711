/*
 * Positive-button handler for the notice that OnlineOrderHandler shows after a completed order. It
 * closes the dialog and passes the stored user mapping key and company code "12" to
 * NiceAppCardUtils.addCard.
 */
package unnamed;

import android.content.DialogInterface;

class ConfirmPaymentClickListener implements DialogInterface.OnClickListener {
    final OnlineOrderHandler handler;
    final String code;
    
        ConfirmPaymentClickListener(final OnlineOrderHandler handler, final String code) {
            this.handler = handler;
            this.code = code;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            dialogInterface.dismiss();
            NiceAppCardUtils.addCard(this.handler.activity, this.code, "12");
        }
    }
