package com.sec.android.wallet.v25.common.receive.engine;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import unnamed.BroadcastHelper;
import unnamed.CarrierInfo;
import unnamed.LogUtil2;

/**
 * Package 변경 시 broadcast receiver
 */
public class PackageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        LogUtil2.debug("PackageReceiver", "Package receiver called");
        String action = intent.getAction();

        // Only package removals are acted on. Other actions that reach this receiver are ignored.
        if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {

            // The removed package name is the scheme-specific part of the data URI. This only
            // applies when the country code is "KOR", compared case-insensitively.
            if (intent.getData().getSchemeSpecificPart().equals("com.android.droid.x.service")
                && CarrierInfo.countryCode.equalsIgnoreCase("KOR")) {
                LogUtil2.info("PackageReceiver", "sendBroadcast finish App");
                // Asks the rest of the app to close through the "finish_application" broadcast.
                Intent finishApp = new Intent("finish_application");
                BroadcastHelper.getInstance(context).sendBroadcast(finishApp);
            }
        }
    }
}
