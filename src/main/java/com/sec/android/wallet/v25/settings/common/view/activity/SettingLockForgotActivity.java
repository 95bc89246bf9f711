package com.sec.android.wallet.v25.settings.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.LockForgotClickListener;
import unnamed.LoginState;
import unnamed.SamsungAccountManager;
import unnamed.ToastHelper;
import unnamed.WalletProperties;

/**
 * Forgotten app lock PIN: the user signs in to the account again (LockForgotClickListener); a
 * confirmed sign-in (request 103) turns the app lock off and clears the PIN.
 */
public class SettingLockForgotActivity extends BaseActivity {
    static final int REQUEST_RESIGNIN = 103;

    private SamsungAccountManager accountManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIgnoreLock(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock_forgot);
        findViewById(R.id.forgot_button).setOnClickListener(new LockForgotClickListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RESIGNIN && resultCode == Activity.RESULT_OK) {
            WalletProperties settings = getWalletManager();
            settings.setEnableAppLockWithFinger(getApplicationContext(), false);
            settings.setLock(getApplicationContext(), false);
            settings.setPass(getApplicationContext(), "");
            BaseActivity.lockRequested = false;
            BaseActivity.lastActivity = null;
            ToastHelper.showToast(this, R.string.setting_lock_reset_message, Toast.LENGTH_LONG);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (accountManager != null) {
            accountManager.unregisterReceivers();
            accountManager = null;
        }
        super.onDestroy();
    }

    /**
     * Starts the login flow; with showProgress the wait dialog shows while it runs.
     */
    public void startLogin(boolean showProgress) {
        if (showProgress) {
            showCancelableWaitDialog(false);
        }
        LoginState.getInstance(this).startLogin(19, null, 0);
    }

    public static void setAccountManager(SettingLockForgotActivity activity, SamsungAccountManager manager) {
        if (activity.accountManager != null && activity.accountManager != manager) {
            activity.accountManager.unregisterReceivers();
        }
        activity.accountManager = manager;
    }

    public static SamsungAccountManager getAccountManager(SettingLockForgotActivity activity) {
        return activity.accountManager;
    }

    /** The account sign-in answers to this screen (request 103). */
    public static Activity getContextForAccount(SettingLockForgotActivity activity) {
        return activity;
    }
}
