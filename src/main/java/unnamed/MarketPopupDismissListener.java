/*
 * Closes the dialog; serves as the Cancel action of the store chooser in showSelectMarketPopup.
 */
package unnamed;

import android.content.DialogInterface;

final class MarketPopupDismissListener implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
