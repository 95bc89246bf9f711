/*
 * Finishes ExternalTicketDownloadActivity on every click. Only when the clicked view is the bottom
 * layout does it first open a screen, chosen by the wallet manager's login check.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.ui.activity.ticket.ExternalTicketDownloadActivity;
import com.sec.android.wallet.v2.register.view.activity.StartActivity;
import com.sec.android.wallet.v25.main.view.activity.MainHomeActivity;

public class TicketDownloadHomeClickListener implements View.OnClickListener {
    final ExternalTicketDownloadActivity activity;

    public TicketDownloadHomeClickListener(ExternalTicketDownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (v.getId() == ExternalTicketDownloadActivity.getBottomLayout(this.activity).getId()) {
            Intent intent;
            // With a login on record, MainHomeActivity opens with closeDrawer set to true;
            // otherwise StartActivity opens with no extras or flags.
            if (this.activity.getWalletManager().isHasBeenLoginKey(this.activity.getApplicationContext())) {
                intent = new Intent(this.activity, MainHomeActivity.class);
                intent.putExtra("closeDrawer", true);
                this.activity.startActivity(intent);
            } else {
                intent = new Intent(this.activity, StartActivity.class);
                this.activity.startActivity(intent);
            }
        }
        this.activity.finish();
    }
}
