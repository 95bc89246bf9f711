package com.sec.android.wallet.v25.payment.view.activity;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingPinCodeActivity;

/**
 * Opened when login answers CMN4N2004 (the payment PIN must be restored on this device), with the
 * shop and service-provider ids. It is the PIN screen, whose status check selects the restore
 * request (/user/{serial}/restore).
 */
public class RestoreActivity extends SettingPinCodeActivity {
}
