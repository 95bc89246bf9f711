/*
 * Negative-button handler for the same option notice. It stores the preference flag, which is true
 * only when the button value is 111, and closes the dialog without adding a card.
 */
package unnamed;

import android.content.DialogInterface;

class ItemSaveOptionClickListener implements DialogInterface.OnClickListener {
    final PaymentMethodItemClickListener handler;
    
        ItemSaveOptionClickListener(final PaymentMethodItemClickListener handler) {
            this.handler = handler;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int n) {
            this.handler.activity.getPreferences().setExchangeSamsungcardPopup(this.handler.activity, 111 == n);
            dialogInterface.dismiss();
        }
    }
