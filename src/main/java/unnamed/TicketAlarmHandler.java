/*
 * Handles messages sent to the handler that TicketAlarmManager passes to TicketManageEngine.start.
 * When an insert completes, it stops the engine and has the manager notify about the ticket; when
 * the engine reports an error, it stops the engine.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TicketAlarmHandler extends Handler {
    final TicketAlarmManager owner;

    TicketAlarmHandler(TicketAlarmManager owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            // ticket insert complete
            case 101:
                LogUtil2.verbose("PushManager", "WHAT_TICKET_INSERT_COMPLETE");
                // scheduler is assigned in scheduleAlarm, so this case relies on that call having
                // run first.
                owner.scheduler.stop();
                owner.notifyTicket();
                break;
            // error reported by the ticket engine; the error code is in arg1
            case 103:

                TicketManageEngine.getInstance().stop();

                if (msg.arg1 == 1001) {
                } else if (msg.arg1 == 1002) {
                } else if (msg.arg1 == 1003) {
                } else if (msg.arg1 == 1004) {
                } else if (msg.arg1 == 1006) {
                } else if (msg.arg1 == 1005) {

                }
                break;
        }
    }
};
