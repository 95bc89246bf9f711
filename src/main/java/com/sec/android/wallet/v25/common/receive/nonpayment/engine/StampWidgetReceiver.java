package com.sec.android.wallet.v25.common.receive.nonpayment.engine;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import unnamed.CarrierInfo;
import unnamed.LogUtil2;
import unnamed.WalletProperties;

/**
 * Enables the 2x1 stamp widget provider when the country code is "KOR" and disables it for every
 * other value.
 */
public class StampWidgetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Load carrier info only when the country code is empty, and reset it again at the end.
        boolean isCountryCodeEmpty = CarrierInfo.countryCode.isEmpty();
        if (isCountryCodeEmpty) {
            CarrierInfo.getInstance().refreshCarrierInfo(context);
        }

        // These lines only log. They do not affect the decision below.
        LogUtil2
            .verbose("StampWidgetReceiver", "[StampWidgetReceiver] Country Code = " + WalletProperties
                .getInstance().getLastCountryCode(context));
        LogUtil2.verbose("StampWidgetReceiver", "[StampWidgetReceiver] Enabled = " + CarrierInfo.getInstance()
            .isFunctionEnabled(context, "15"));
        PackageManager packageManager = context.getPackageManager();
        ComponentName componentName =
            new ComponentName("com.sec.android.wallet", "com.sec.android.wallet.v2.widget.engine.WidgetStampProviderInfo_2x1");
        // Read once up front. COMPONENT_ENABLED_STATE_DEFAULT matches neither ENABLED nor
        // DISABLED, so the first run always writes an explicit state.
        int enabledSetting = packageManager.getComponentEnabledSetting(componentName);

        LogUtil2.verbose("StampWidgetReceiver", "NATIONAL_STAMP_KEY : " + CarrierInfo.getInstance().isFunctionEnabled(context, "15"));
        LogUtil2.verbose("StampWidgetReceiver", "getLastCountryCode : " + WalletProperties.getInstance().getLastCountryCode(context));
        LogUtil2.verbose("StampWidgetReceiver", "WalletInfo.COUNTRY_CODE : " + CarrierInfo.countryCode);

        // equals() makes this check case-sensitive, unlike the check in PackageReceiver.
        if (CarrierInfo.countryCode.equals("KOR")) {
            // The state is written only when it differs, so repeated broadcasts do not rewrite it.
            // DONT_KILL_APP keeps the running process alive during the change.
            if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                    PackageManager.DONT_KILL_APP);
            }
        } else {
            if (enabledSetting != PackageManager.COMPONENT_ENABLED_STATE_DISABLED) {
                packageManager.setComponentEnabledSetting(componentName,
                    PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
                    PackageManager.DONT_KILL_APP);
            }
        }
        // Only an instance loaded by this call is reset. One already loaded elsewhere is kept.
        if (isCountryCodeEmpty) {
            CarrierInfo.resetInstance();
        }
    }
}
