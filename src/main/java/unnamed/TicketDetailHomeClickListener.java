/*
 * Finishes ExternalTicketDetailViewActivity on every click and, only when the clicked view is the
 * bottom layout, first opens MainHomeActivity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class TicketDetailHomeClickListener implements View.OnClickListener {
    final ExternalTicketDetailViewActivity activity;

    public TicketDetailHomeClickListener(ExternalTicketDetailViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getId() == ExternalTicketDetailViewActivity.getBottomLayout(this.activity).getId()) {
            Intent intent = new Intent(this.activity, MainHomeActivity.class);
            // CLEAR_TOP brings an existing MainHomeActivity forward and closes the activities
            // above it in its task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            this.activity.startActivity(intent);
        }
        this.activity.finish();
    }
}
