/*
 * The fragment registers this receiver for package added and removed broadcasts. Each one triggers
 * a fresh bank list request, which recomputes every row's installed flag.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Class for listening to app installs and uninstalls
 */
class PackageChangeReceiver3 extends BroadcastReceiver {

    final AddEseBankAppListFragment fragment;

    PackageChangeReceiver3(AddEseBankAppListFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // The intent's package is not checked, so any install or removal on the device reloads the
        // whole list.
        fragment.requestBankList();
    }
}
