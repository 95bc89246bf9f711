/*
 * Positive-button handler for the notice that PaymentMethodItemClickListener shows when a method
 * is picked. It closes the dialog and passes the stored mapping key and company code "12" to
 * NiceAppCardUtils.addCard.
 */
package unnamed;

import android.content.DialogInterface;

class ItemConfirmClickListener implements DialogInterface.OnClickListener {
    final PaymentMethodItemClickListener handler;
    final String code;
    
        ItemConfirmClickListener(final PaymentMethodItemClickListener handler, final String code) {
            this.handler = handler;
            this.code = code;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            dialogInterface.dismiss();
            NiceAppCardUtils.addCard(this.handler.activity, this.code, "12");
        }
    }
