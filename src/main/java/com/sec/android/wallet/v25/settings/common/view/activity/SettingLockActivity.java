package com.sec.android.wallet.v25.settings.common.view.activity;

import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

/**
 * App lock entry (BaseActivity's lock screen target). Forwards to the fingerprint lock when
 * fingerprint unlock is on, else to the PIN lock, with the same extras ("lock_screen",
 * "EXTRA_LOCK_TYPE").
 */
public class SettingLockActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIgnoreLock(true);
        super.onCreate(savedInstanceState);
        Class<?> target = getWalletManager().isEnableAppLockWithFinger(getApplicationContext())
                ? SettingLockFingerPrintActivity.class : SettingLockPinActivity.class;
        Intent intent = new Intent(this, target);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }
}
