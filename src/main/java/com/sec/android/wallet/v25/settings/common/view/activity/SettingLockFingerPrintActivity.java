package com.sec.android.wallet.v25.settings.common.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.FingerprintManager;
import unnamed.LockFingerprintCallback;
import unnamed.LockFingerprintDialogClickListener;
import unnamed.LockFingerprintKeyListener;

/**
 * Fingerprint lock screen. A recognised finger unlocks (finishWithSuccess); cancel, timeout and
 * failure keep the app locked (onFailure). When the device offers no fingerprint any more, a
 * notice explains it and its button lets the user in.
 */
public class SettingLockFingerPrintActivity extends BaseActivity {
    private final String logTag = "SettingLockFingerPrintActivity";

    private FingerprintManager fingerprintManager;
    private boolean lockScreen;
    private int lockType;
    /** Identification runs again when the screen comes back after a failure. */
    private boolean identifyOnResume = true;
    private AlertDialog unavailableDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIgnoreLock(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock_fingerprint);
        lockScreen = getIntent().getBooleanExtra("lock_screen", false);
        lockType = getIntent().getIntExtra("EXTRA_LOCK_TYPE", 0);
        fingerprintManager = new FingerprintManager(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!getWalletManager().isLock(getApplicationContext())) {
            finish();
            return;
        }
        if (identifyOnResume && !fingerprintManager.isIdentifying()) {
            identifyOnResume = false;
            if (fingerprintManager.isFeatureEnabled() && fingerprintManager.hasRegisteredFinger()) {
                fingerprintManager.startIdentify(new LockFingerprintCallback(this));
            } else {
                showUnavailable();
            }
        }
    }

    private void showUnavailable() {
        unavailableDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.setting_fingerprint_unavailable)
                .setPositiveButton(android.R.string.ok, new LockFingerprintDialogClickListener(this))
                .setOnKeyListener(new LockFingerprintKeyListener(this))
                .setCancelable(false)
                .create();
        unavailableDialog.show();
    }

    @Override
    public void onBackPressed() {
        onFailure(this);
    }

    @Override
    protected void onDestroy() {
        if (unavailableDialog != null && unavailableDialog.isShowing()) {
            unavailableDialog.dismiss();
        }
        fingerprintManager.release();
        super.onDestroy();
    }

    public static String getLogTag(SettingLockFingerPrintActivity activity) {
        return activity.logTag;
    }

    /**
     * As the app's lock screen the app goes to the background and identification runs again on
     * return; opened from the settings the screen just closes.
     */
    public static void onFailure(SettingLockFingerPrintActivity activity) {
        if (activity.lockScreen) {
            activity.identifyOnResume = true;
            activity.moveTaskToBack(true);
        } else {
            activity.finish();
        }
    }

    public static void finishWithSuccess(SettingLockFingerPrintActivity activity) {
        BaseActivity.lockRequested = false;
        BaseActivity.lastActivity = null;
        if (activity.lockType == 3) {
            Intent intent = new Intent(activity, SettingAppLockMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            activity.startActivity(intent);
        }
        activity.finish();
    }
}
