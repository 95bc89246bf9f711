/*
 * Positive-button listener for the consent notice. It records in wallet properties that the notice
 * was seen, which ConsentCheckTask checks before showing it, then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

class ConsentAcceptListener implements DialogInterface.OnClickListener {
    final ConsentCheckTask owner;

    ConsentAcceptListener(ConsentCheckTask owner) {
        this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
        WalletProperties.getInstance().setNoticedNfcService(LoginState.context, true);
        dialog.dismiss();
    }
}
