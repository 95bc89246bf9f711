/*
 * Listens for the account sign-out-completed broadcast and calls the static sendLogoutEvent when
 * the context, the intent and its action are all non-null and the action matches. Every delivery
 * is logged first, even one that is then ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.android.wallet.v25.gear.service.ProviderInterfaceService;

public class SignOutReceiver extends BroadcastReceiver
{
    final ProviderInterfaceService service;

    public SignOutReceiver(final ProviderInterfaceService service) {
        super();
        this.service = service;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        LogUtil2.debug("ProviderInterfaceService", "mSAReceiver onReceive");
        if (context != null && intent != null && intent.getAction() != null && intent.getAction().equals("android.intent.action.SAMSUNGACCOUNT_SIGNOUT_COMPLETED")) {
            ProviderInterfaceService.sendLogoutEvent();
        }
    }
}
