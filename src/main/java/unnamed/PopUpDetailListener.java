/*
 * On a dialog button press, closes the popup and opens the ticket's detail screen on top of a
 * fresh home screen.
 */
package unnamed;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;

import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;
import com.sec.android.wallet.v25.nonpayment.alarm.view.activity.PopUpActivity;
import com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity.TicketDetailActivity;

public class PopUpDetailListener implements DialogInterface.OnClickListener {

    private final PopUpActivity activity;

    public PopUpDetailListener(PopUpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        dialog.dismiss();
        activity.finish();

        Intent[] intents = new Intent[2];

        // makeRestartActivityTask clears the task and starts MainHomeActivity as its root, and
        // startActivities places TicketDetailActivity above it, so going back from the detail
        // lands on home; the extras mark each launch as coming from the alert.
        intents[0] = Intent.makeRestartActivityTask(new ComponentName(activity
                .getApplicationContext(), MainHomeActivity.class));
        intents[0].putExtra("COME_FROM_ALERT", true);

        intents[1] = new Intent(WalletApplication.getInstance(), TicketDetailActivity.class);
        intents[1].putExtra("TICKET_DETAIL_EXTRA_TICKET_ID", PopUpActivity.getTicketId(activity));
        intents[1].putExtra("FROM_NOTI", true);

        WalletApplication.getInstance().startActivities(intents);
    }
}
