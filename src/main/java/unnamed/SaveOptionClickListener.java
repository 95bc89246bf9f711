/*
 * Negative-button handler for the option notice from OnlineOrderHandler. It writes the preference
 * flag, true only for button value 111, and closes the dialog without adding a card.
 */
package unnamed;

import android.content.DialogInterface;

class SaveOptionClickListener implements DialogInterface.OnClickListener {
    final OnlineOrderHandler handler;
    
        SaveOptionClickListener(final OnlineOrderHandler handler) {
            this.handler = handler;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            this.handler.activity.getPreferences().setExchangeSamsungcardPopup(this.handler.activity, 111 == which);
            dialogInterface.dismiss();
        }
    }
