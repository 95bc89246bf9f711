package com.sec.android.wallet.v25.settings.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.FingerprintManager;
import unnamed.LockMenuClickListener;
import unnamed.LockMenuFingerprintCallback;
import unnamed.WalletProperties;

/**
 * App lock settings: set up a PIN, change it, use the fingerprint instead, or turn the lock off
 * (LockMenuClickListener). The fingerprint row first asks for a recognised finger
 * (LockMenuFingerprintCallback).
 */
public class SettingAppLockMenuActivity extends BaseActivity {
    private FingerprintManager fingerprintManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_app_lock_menu);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fingerprintManager = new FingerprintManager(this);
        LockMenuClickListener listener = new LockMenuClickListener(this);
        findViewById(R.id.btn_pin_setup).setOnClickListener(listener);
        findViewById(R.id.fast_pay_change_pin_btn).setOnClickListener(listener);
        findViewById(R.id.btn_disable_app_lock).setOnClickListener(listener);
        findViewById(R.id.btn_fingerprint_setup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerprintManager.startIdentify(new LockMenuFingerprintCallback(SettingAppLockMenuActivity.this));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        WalletProperties settings = getAppSettings();
        String pass = settings.getPass(getApplicationContext());
        boolean locked = settings.isLock(getApplicationContext());
        boolean pinSet = locked && pass != null && pass.length() > 0
                && !settings.isEnableAppLockWithFinger(getApplicationContext());
        findViewById(R.id.fast_pay_change_pin_btn).setVisibility(pinSet ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_disable_app_lock).setVisibility(locked ? View.VISIBLE : View.GONE);
        findViewById(R.id.btn_fingerprint_setup).setVisibility(
                fingerprintManager.isFeatureEnabled() && fingerprintManager.hasRegisteredFinger() ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        fingerprintManager.release();
        super.onDestroy();
    }

    public WalletProperties getAppSettings() {
        return getWalletManager();
    }

    /** A new PIN, without asking for the current one. */
    public void openPinSetup() {
        Intent intent = new Intent(this, SettingLockPinEditActivity.class);
        intent.putExtra("pin_setup", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }
}
