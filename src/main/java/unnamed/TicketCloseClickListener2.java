/*
 * Dialog button action that sends result broadcast 500 from the ticket download activity and then
 * finishes it, the same pair of calls the Back key listener makes.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketCloseClickListener2 implements DialogInterface.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketCloseClickListener2(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.sendResultBroadcast(500);
        activity.finish();
    }
}
