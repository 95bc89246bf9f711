/*
 * Drives ExternalCheckTicketLoginHelperActivity from ticket-loading messages, reading and writing
 * its state through the activity's static accessors. Message 101 adds arg1 to a running total kept
 * in the activity. Once that total equals the submitted count, the handler stops the ticket
 * manager and then either finishes with 100 or starts a ticket check. 102 stops the manager, 103
 * stops it and finishes with 300, and 100 is only logged.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.ui.activity.ticket.ExternalCheckTicketLoginHelperActivity;

public class CheckTicketCountHandler extends Handler {
    /**
     * The activity whose counters and ticket manager every branch reads or changes.
     */
    final ExternalCheckTicketLoginHelperActivity activity;

    public CheckTicketCountHandler(ExternalCheckTicketLoginHelperActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                LogUtil2.verbose("ExternalCheckTicketLoginHelperActivity", "WHAT_TICKET_TOTAL_COUNT");
                return;
            case 101:
                LogUtil2.verbose("ExternalCheckTicketLoginHelperActivity", "WHAT_TICKET_INSERT_COMPLETE");
                // Each 101 adds the count of tickets it reports (a batch comes in one); once that
                // equals the number submitted, it stops the manager and checks tickets.
                ExternalCheckTicketLoginHelperActivity.setAttemptCount(activity, ExternalCheckTicketLoginHelperActivity.getAttemptCount(activity) + msg.arg1);
                // Only exact equality ends the run. With 3 submitted, arg1 values 1 then 2 give
                // totals 1 and 3, so the second message completes it.
                if (ExternalCheckTicketLoginHelperActivity.getSubmittedCount(activity) == ExternalCheckTicketLoginHelperActivity.getAttemptCount(activity)) {
                    ExternalCheckTicketLoginHelperActivity.getTicketManager(activity).stop();
                    // A single submitted ticket finishes at once with 100; two or more go through
                    // triggerCheckTickets instead.
                    if (ExternalCheckTicketLoginHelperActivity.getSubmittedCount(activity) == 1) {
                        ExternalCheckTicketLoginHelperActivity.triggerFinish(activity, 100);
                        return;
                    }
                    ExternalCheckTicketLoginHelperActivity.triggerCheckTickets(activity);
                    return;
                }
                return;
            case 102:
                ExternalCheckTicketLoginHelperActivity.getTicketManager(activity).stop();
                return;
            case 103:
                ExternalCheckTicketLoginHelperActivity.getTicketManager(activity).stop();
                ExternalCheckTicketLoginHelperActivity.triggerFinish(activity, 300);
                return;
            default:
                return;
        }
    }
}
