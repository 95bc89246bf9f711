package com.sec.android.wallet.v25.settings.common.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.PinDeleteClickListener;
import unnamed.PinDigitClickListener;
import unnamed.PinForgotClickListener;
import unnamed.PinVerifyRunnable;
import unnamed.WalletProperties;

/**
 * PIN lock screen. Digits are collected until the PIN is complete, then PinVerifyRunnable checks
 * them against the stored pass and finishes the screen on a match.
 */
public class SettingLockPinActivity extends BaseActivity {
    static final int PIN_LENGTH = 4;

    private final ArrayList<Integer> pinList = new ArrayList<Integer>();
    private TextView pinView;
    private View errorView;
    private TextView errorText;
    /** Opened as the app's lock screen (from BaseActivity) rather than from the settings. */
    private boolean lockScreen;
    private int lockType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setIgnoreLock(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock_pin);
        lockScreen = getIntent().getBooleanExtra("lock_screen", false);
        lockType = getIntent().getIntExtra("EXTRA_LOCK_TYPE", 0);

        pinView = (TextView) findViewById(R.id.pin_edit);
        errorView = findViewById(R.id.error_view);
        errorText = (TextView) findViewById(R.id.error_text_view);
        errorView.setVisibility(View.GONE);

        PinDigitClickListener digitListener = new PinDigitClickListener(this);
        int[] keys = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4,
                R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};
        for (int i = 0; i < keys.length; i++) {
            View key = findViewById(keys[i]);
            key.setTag(i);
            key.setOnClickListener(digitListener);
        }
        findViewById(R.id.btn_pin_del).setOnClickListener(new PinDeleteClickListener(this));
        findViewById(R.id.forgot_pin).setOnClickListener(new PinForgotClickListener(this));
        showPin();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The lock was reset meanwhile (forgotten PIN): nothing is left to unlock.
        if (!getAppSettings().isLock(getApplicationContext())) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // The lock screen cannot be left with back: the app goes to the background instead.
        if (lockScreen) {
            moveTaskToBack(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Opened from the security menu, a verified PIN leads on to the app lock settings.
        if (lockType == 3 && pinList.size() == PIN_LENGTH) {
            Intent intent = new Intent(this, SettingAppLockMenuActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        }
        super.finish();
    }

    public WalletProperties getAppSettings() {
        return getWalletManager();
    }

    private void showPin() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < pinList.size() ? '\u25CF' : '\u25CB');
        }
        pinView.setText(dots);
    }

    public static ArrayList<Integer> getPinList(SettingLockPinActivity activity) {
        return activity.pinList;
    }

    public static TextView getErrorText(SettingLockPinActivity activity) {
        return activity.errorText;
    }

    public static View getErrorView(SettingLockPinActivity activity) {
        return activity.errorView;
    }

    public static void addPinDigit(SettingLockPinActivity activity, int digit) {
        if (activity.pinList.size() >= PIN_LENGTH) {
            return;
        }
        activity.pinList.add(digit);
        activity.errorView.setVisibility(View.GONE);
        activity.showPin();
        if (activity.pinList.size() == PIN_LENGTH) {
            activity.pinView.post(new PinVerifyRunnable(activity));
        }
    }

    public static void deleteDigit(SettingLockPinActivity activity) {
        if (!activity.pinList.isEmpty()) {
            activity.pinList.remove(activity.pinList.size() - 1);
            activity.showPin();
        }
    }

    /** Empties the input and its display. */
    public static void resetPinInput(SettingLockPinActivity activity) {
        activity.pinList.clear();
        activity.showPin();
    }
}
