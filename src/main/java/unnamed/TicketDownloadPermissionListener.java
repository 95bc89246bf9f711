/*
 * Stores the use-location setting as true in WalletProperties, using the application context, and
 * then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadPermissionListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadPermissionListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        WalletProperties.getInstance().setUseLocation(activity.getApplicationContext(), true);
        dialog.dismiss();
    }
}
