/*
 * Closes the ticket loading screen when its close button is clicked.
 */
package unnamed;

import android.view.View;

import com.sec.android.wallet.v25.nonpayment.companion.view.activity.TicketLoadingActivity;

public class TicketCloseClickListener implements View.OnClickListener {
    final TicketLoadingActivity activity;

    public TicketCloseClickListener(TicketLoadingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        // Finishes without setting a result, so any caller gets the default result.
        this.activity.finish();
    }
}
