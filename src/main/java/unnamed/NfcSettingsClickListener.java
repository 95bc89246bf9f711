/*
 * Click handler that opens the system NFC settings screen through the platform's NFC_SETTINGS
 * action, started from the card detail activity.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class NfcSettingsClickListener implements View.OnClickListener {
    final EseBankCardDetailActivity activity;

    public NfcSettingsClickListener(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        Intent nfcSettingsIntent = new Intent("android.settings.NFC_SETTINGS");
        // startActivity throws ActivityNotFoundException if no activity on the device handles this
        // action.
        this.activity.startActivity(nfcSettingsIntent);
    }
}
