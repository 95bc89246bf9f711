/*
 * Opens the system location settings screen for a result on a button click, so the activity's
 * onActivityResult later receives request code 1107.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketDownloadLocationSettingsListener implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadLocationSettingsListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.activity.startActivityForResult(new Intent("android.settings.LOCATION_SOURCE_SETTINGS"), 1107);
    }
}
