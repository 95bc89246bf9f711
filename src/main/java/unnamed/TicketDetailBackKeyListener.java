/*
 * Broadcasts result 500 and finishes ExternalTicketDetailViewActivity when Back is released inside
 * a dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailBackKeyListener implements DialogInterface.OnKeyListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailBackKeyListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Checking ACTION_UP makes one Back press act once, rather than on both its down and up
        // events.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            this.activity.sendResultBroadcast(500);
            this.activity.finish();
        }
        // Returning false leaves the key event to the dialog's own handling.
        return false;
    }
}
