/*
 * Returns true for every touch event, so touches are consumed and never reach the view's own
 * handling.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailTouchBlocker implements View.OnTouchListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailTouchBlocker(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
