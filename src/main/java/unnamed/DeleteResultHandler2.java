/*
 * Receives progress from the ticket engine on the looper of the thread that built the fragment.
 * Message 102 adds arg1 to completedCount and, once that equals processedCount, stops the engine,
 * hides progress and runs finishAfterDelete. Message 103 only stops the engine singleton.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class DeleteResultHandler2 extends Handler {
    final TicketListFragment owner;

    DeleteResultHandler2(TicketListFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 102:
                TicketListFragment fragment = this.owner;
                fragment.completedCount += message.arg1;
                // Example: three queued deletes give processedCount 3, so three messages with arg1
                // 1 reach 3 on the third message, and finishing runs once.
                if (this.owner.processedCount == this.owner.completedCount) {
                    this.owner.ticketManager.stop();
                    this.owner.dismissProgressDialog();
                    this.owner.finishAfterDelete();
                }
                break;
            case 103:
                TicketManageEngine.getInstance().stop();
        }

    }
}
