/*
 * Keeps PartnershipFragment's installed state in step with package install and removal broadcasts.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PackageChangeReceiver2 extends BroadcastReceiver {

    final PartnershipFragment fragment;

    PackageChangeReceiver2(PartnershipFragment partnershipFragment) {
        this.fragment = partnershipFragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The data URI has the form "package:a.b", and stripping the prefix leaves "a.b" to match
        // against the items.
        String packageName = intent.getData().toString().replaceAll("package:", "");
        if ("android.intent.action.PACKAGE_ADDED".equalsIgnoreCase(intent.getAction())) {
            // On an install the current status is looked up and stored on the matching item.
            this.fragment.updatePackageState(packageName, PackageUtils.getPackageStatus(this.fragment.getActivity(), packageName));
        } else if ("android.intent.action.PACKAGE_REMOVED".equalsIgnoreCase(intent.getAction())) {
            // A null status makes updatePackageState mark the item as not installed.
            this.fragment.updatePackageState(packageName, null);
        }
    }
}
