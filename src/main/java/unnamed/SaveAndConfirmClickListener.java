/*
 * Positive-button handler for the option notice from OnlineOrderHandler. It writes the preference
 * flag, true only when the button value is 111, closes the dialog, then calls
 * NiceAppCardUtils.addCard with the mapping key and code "12".
 */
package unnamed;

import android.content.DialogInterface;

class SaveAndConfirmClickListener implements DialogInterface.OnClickListener {
    final OnlineOrderHandler handler;
    final String code;
    
        SaveAndConfirmClickListener(final OnlineOrderHandler handler, final String code) {
            this.handler = handler;
            this.code = code;
        }
        
        @Override
        public void onClick(final DialogInterface dialogInterface, final int which) {
            this.handler.activity.getPreferences().setExchangeSamsungcardPopup(this.handler.activity, 111 == which);
            dialogInterface.dismiss();
            NiceAppCardUtils.addCard(this.handler.activity, this.code, "12");
        }
    }
