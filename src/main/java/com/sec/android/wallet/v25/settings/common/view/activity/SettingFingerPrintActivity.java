package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.MenuItem;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.FingerprintEnableClickListener;
import unnamed.FingerprintManager;
import unnamed.WalletProperties;

/**
 * Turns on the app lock with fingerprint (FingerprintEnableClickListener); without a registered
 * finger the button asks the device to register one first.
 */
public class SettingFingerPrintActivity extends BaseActivity {
    private FingerprintManager fingerprintHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_fingerprint);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        fingerprintHelper = new FingerprintManager(this);
        findViewById(R.id.btn_fingerprint_enable).setOnClickListener(new FingerprintEnableClickListener(this));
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
        if (fingerprintHelper != null) {
            fingerprintHelper.release();
            fingerprintHelper = null;
        }
        super.onDestroy();
    }

    public WalletProperties getAppSettings() {
        return getWalletManager();
    }

    public static FingerprintManager getFingerprintHelper(SettingFingerPrintActivity activity) {
        return activity.fingerprintHelper;
    }
}
