/*
 * Clears the activity's static requested flag, broadcasts 300, shows the stored ApiResult again
 * through showApiError with true, and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDetailViewActivity;

public class TicketDetailErrorRetryListener implements DialogInterface.OnClickListener {
    final ExternalTicketDetailViewActivity activity;
    /**
     * The result given at construction, shown again on each click.
     */
    final ApiResult error;

    public TicketDetailErrorRetryListener(ExternalTicketDetailViewActivity activity, ApiResult error) {
        this.activity = activity;
        this.error = error;
    }

    public void onClick(DialogInterface dialog, int which) {
        ExternalTicketDetailViewActivity.setRequested(false);
        this.activity.sendResultBroadcast(300);
        this.activity.showApiError(this.error, true);
        dialog.dismiss();
    }
}
