/*
 * Broadcast receiver that mirrors the NFC adapter state on the card detail screen. When NFC turns
 * on, it hides the offline layout and enables the description view; when NFC turns off, it shows
 * the layout and disables that view. It reads the adapter state from the intent's extras.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sec.android.wallet.v25.payment.ese.view.activity.EseBankCardDetailActivity;

public class NfcStateReceiver2 extends BroadcastReceiver {
    final EseBankCardDetailActivity activity;

    public NfcStateReceiver2(EseBankCardDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> registerPackageReceiver()");
        if(intent != null) {
            Bundle bundle = intent.getExtras();
            // The values follow NfcAdapter's state constants, where 1 is off and 3 is on; the
            // transitional states 2 and 4, and a missing extra that reads as 0, change nothing.
            int nfcState = bundle.getInt("android.nfc.extra.ADAPTER_STATE");
            if(nfcState == 3) {
                SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> registerPackageReceiver() NFC ON");
                EseBankCardDetailActivity.getOfflineLayout(this.activity).setVisibility(View.GONE);
                EseBankCardDetailActivity.getDescriptionView(this.activity).setEnabled(true);
            } else if (nfcState == 1) {
                SecureElementUtils.log(EseBankCardDetailActivity.getLogTag(this.activity), ">> registerPackageReceiver() NFC OFF");
                EseBankCardDetailActivity.getOfflineLayout(this.activity).setVisibility(View.VISIBLE);
                EseBankCardDetailActivity.getDescriptionView(this.activity).setEnabled(false);
            }
        }
    }
}
