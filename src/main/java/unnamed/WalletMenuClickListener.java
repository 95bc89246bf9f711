/*
 * Starts the screen for a tapped WalletMenuAdapter row. Position 0 opens the provisioning guide
 * without checks. Positions 1 to 3 require LoginState not to be 0, and otherwise show the network
 * error popup and return. Row 1 uses a help intent, and rows 2 to 4 open the payment guide with an
 * onOffLine extra. Any intent built is started single-top from the adapter's context.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuidePaymentGuideActivity;
import com.sec.android.wallet.v25.userguide.view.activity.UserGuideProvisioningActivity;

class WalletMenuClickListener implements View.OnClickListener {

    final int position;
    final WalletMenuAdapter adapter;

    WalletMenuClickListener(WalletMenuAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent startIntent = null;
        switch (position) {
            case 0:
                startIntent = new Intent(adapter.context, UserGuideProvisioningActivity.class);
                break;
            case 1:
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                startIntent = HelpIntentFactory.buildHelpIntent(adapter.context, 0);
                break;
            case 2:
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                startIntent = new Intent(adapter.context, UserGuidePaymentGuideActivity.class);
                // Row 2 sends onOffLine 1; rows 3 and 4 send 2 or 5 below.
                startIntent.putExtra("onOffLine", 1);
                break;
            case 3:
                if (LoginState.getState() == 0) {
                    ((BaseActivity) adapter.context).showNetworkErrorPopup(false);
                    return;
                }
                // Mirrors the adapter's row-3 title choice: with hasService the extra is 2, and
                // otherwise row 3 is the device row and gets 5, the same as row 4.
                if (adapter.hasService) {
                    startIntent = new Intent(adapter.context, UserGuidePaymentGuideActivity.class);
                    startIntent.putExtra("onOffLine", 2);
                } else {
                    startIntent = new Intent(adapter.context, UserGuidePaymentGuideActivity.class);
                    startIntent.putExtra("onOffLine", 5);
                }
                break;
            case 4:
                // Row 4 exists only when both optional rows are on, and unlike rows 1 to 3 it has
                // no LoginState check.
                startIntent = new Intent(adapter.context, UserGuidePaymentGuideActivity.class);
                startIntent.putExtra("onOffLine", 5);
                break;
            default:
                break;
        }

        if (startIntent != null) {
            // setFlags replaces any earlier flags but leaves the extras in place.
            startIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            adapter.context.startActivity(startIntent);
        }
    }
}
