package com.sec.android.wallet.v25.payment.view.activity;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

/**
 * RestoreActivity for multi-PG and external-PIN devices: the multi-PG PIN screen, whose status
 * check selects the restore request (/user/{id}/restore).
 */
public class RestoreMultiPGActivity extends SettingMultiPGPinCodeActivity {
}
