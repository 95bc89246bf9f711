/*
 * Positive-button handler for the notice with an option, shown when a method is selected. It saves
 * a preference flag that is true only when the button value equals 111. Then it closes the dialog
 * and calls NiceAppCardUtils.addCard with the mapping key and code "12".
 */
package unnamed;

import android.content.DialogInterface;

class ItemSaveAndConfirmClickListener implements DialogInterface.OnClickListener {
    final PaymentMethodItemClickListener handler;
    final String code;
    
        ItemSaveAndConfirmClickListener(final PaymentMethodItemClickListener handler, final String code) {
            this.handler = handler;
            this.code = code;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            this.handler.activity.getPreferences().setExchangeSamsungcardPopup(this.handler.activity, 111 == n);
            dialogInterface.dismiss();
            NiceAppCardUtils.addCard(this.handler.activity, this.code, "12");
        }
    }
