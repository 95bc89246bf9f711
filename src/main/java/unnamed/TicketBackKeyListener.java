/*
 * Dialog key listener that, when Back is released, sends result broadcast 500 from the ticket
 * download activity and finishes it. It returns false, so the dialog's normal key handling still
 * runs.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;

public class TicketBackKeyListener implements DialogInterface.OnKeyListener {
    final ExternalTicketDownloadActivity activity;

    public TicketBackKeyListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_UP means one press of Back acts only once, not on both its down and up.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            activity.sendResultBroadcast(500);
            activity.finish();
        }
        return false;
    }
}
