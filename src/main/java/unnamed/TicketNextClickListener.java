/*
 * Handles the Next button on the ticket loading screen. When ticket ids are waiting, it makes the
 * first one current, hides the close button, shows the progress dialog from 0 and binds listeners
 * to continue. When none remain, it may return an OK result with the comarket id and finishes.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketNextClickListener implements View.OnClickListener {
    final TicketLoadingActivity activity;

    public TicketNextClickListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (TicketLoadingActivity.getTicketIds(this.activity).size() != 0) {
            // Only reads the first id; the list itself is not changed here.
            TicketLoadingActivity.setCurrentTicketId(this.activity, TicketLoadingActivity.getTicketIds(this.activity).get(0));
            // Hiding the close button while the dialog is shown stops the user from leaving
            // mid-load through that button.
            this.activity.findViewById(R.id.btn_close).setVisibility(View.GONE);
            // Progress is reset before showing, so the dialog does not start at the previous
            // ticket's value.
            TicketLoadingActivity.getProgressDialog(this.activity).setProgress(0);
            TicketLoadingActivity.getProgressDialog(this.activity).show();
            this.activity.bindListeners();
        } else {
            // The result is set only when the activity says one should be returned. Otherwise it
            // finishes with the default result.
            if (TicketLoadingActivity.shouldReturnResult(this.activity)) {
                Intent intent = new Intent();
                intent.putExtra("comarketId", TicketLoadingActivity.getComarketId(this.activity));
                this.activity.setResult(Activity.RESULT_OK, intent);
            }

            this.activity.finish();
        }

    }
}
