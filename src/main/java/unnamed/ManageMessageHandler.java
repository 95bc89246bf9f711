/*
 * Progress handler for ticket deletion. Message 102 adds arg1 deleted tickets to a running total
 * and finishes the delete once that total equals the valid ticket count; message 103 stops the
 * engine and hides the loading dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.sec.android.wallet.v25.manage.common.view.activity.ManageActivity;

public class ManageMessageHandler extends Handler {
    final ManageActivity activity;

    public ManageMessageHandler(ManageActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 102:
                ManageActivity.addAccumulatedCount(activity, message.arg1);
                // With 3 valid tickets and three messages each carrying arg1 of 1, the total
                // reaches 3 on the third message and completion runs there.
                if (ManageActivity.getValidTicketCount(activity) == ManageActivity.getAccumulatedCount(activity)) {
                    // The deleter is fetched on demand here, so stop has an engine to call even
                    // when none was stored before.
                    if (ManageActivity.getTicketDeleter(activity) == null) {
                        ManageActivity.setTicketDeleter(activity, TicketManageEngine.getInstance());
                    }
                    ManageActivity.getTicketDeleter(activity).stop();
                    activity.hideLoadingDialog();
                    ManageActivity.completeDelete(activity);
                    activity.invalidateOptionsMenu();
                }
                break;

            case 103:
                TicketManageEngine.getInstance().stop();
                activity.hideLoadingDialog();
                break;

            default:
                break;
        }

    }
}
