/*
 * Dismisses the dialog and finishes ExternalTicketDetailViewActivity on Back, without sending a
 * result broadcast.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailKeyListener implements DialogInterface.OnKeyListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailKeyListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // The key action is not checked, so the down event and the up event of one press both run
        // this block.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            dialog.dismiss();
            this.activity.finish();
        }
        return false;
    }
}
