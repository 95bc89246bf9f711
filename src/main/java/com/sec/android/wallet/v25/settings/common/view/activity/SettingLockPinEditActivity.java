package com.sec.android.wallet.v25.settings.common.view.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.util.ArrayList;

import unnamed.CryptoUtil2;
import unnamed.PinEditClearRunnable;
import unnamed.PinEditConfirmClickListener;
import unnamed.PinEditDigitClickListener;
import unnamed.PinEditStepRunnable;
import unnamed.ToastHelper;
import unnamed.WalletProperties;

/**
 * Sets or changes the app lock PIN. Step 1 checks the current PIN (only when one is stored and
 * no new setup was asked for), step 2 takes the new PIN, step 3 takes it again and the confirm
 * button stores it and turns the app lock on. Before step 3 the same button deletes a digit.
 */
public class SettingLockPinEditActivity extends BaseActivity {
    static final int PIN_LENGTH = SettingLockPinActivity.PIN_LENGTH;

    private int step;
    private final ArrayList<Integer> editPin = new ArrayList<Integer>();
    private String newPin;
    private TextView messageView;
    private TextView pinView;
    private TextView errorText;
    private Button confirmButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_lock_pin_edit);
        if (getActionBar() != null) {
            getActionBar().setDisplayHomeAsUpEnabled(true);
        }
        messageView = (TextView) findViewById(R.id.txt_pin_mesg);
        pinView = (TextView) findViewById(R.id.pin_edit);
        errorText = (TextView) findViewById(R.id.error_text_view);
        confirmButton = (Button) findViewById(R.id.btn_pin_del);

        PinEditDigitClickListener digitListener = new PinEditDigitClickListener(this);
        int[] keys = {R.id.btn_pin_0, R.id.btn_pin_1, R.id.btn_pin_2, R.id.btn_pin_3, R.id.btn_pin_4,
                R.id.btn_pin_5, R.id.btn_pin_6, R.id.btn_pin_7, R.id.btn_pin_8, R.id.btn_pin_9};
        for (int i = 0; i < keys.length; i++) {
            View key = findViewById(keys[i]);
            key.setTag(i);
            key.setOnClickListener(digitListener);
        }
        confirmButton.setOnClickListener(new PinEditConfirmClickListener(this));

        String stored = getWalletManager().getPass(getApplicationContext());
        boolean setup = getIntent().getBooleanExtra("pin_setup", false);
        step = (!setup && stored != null && stored.length() > 0) ? 1 : 2;
        showStepMessage(this);
    }

    @Override
    public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private String enteredPin() {
        StringBuilder pin = new StringBuilder();
        for (int d : editPin) {
            pin.append(d);
        }
        return pin.toString();
    }

    private void showPin() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < PIN_LENGTH; i++) {
            dots.append(i < editPin.size() ? '\u25CF' : '\u25CB');
        }
        pinView.setText(dots);
    }

    private void showError(int resId) {
        errorText.setText(resId);
        errorText.setVisibility(View.VISIBLE);
    }

    public static int getStep(SettingLockPinEditActivity activity) {
        return activity.step;
    }

    public static void showStepMessage(SettingLockPinEditActivity activity) {
        switch (activity.step) {
            case 1:
                activity.messageView.setText(activity.getString(R.string.enter_pin_generic, PIN_LENGTH));
                break;
            case 2:
                activity.messageView.setText(R.string.enter_new_pin);
                break;
            default:
                activity.messageView.setText(activity.getString(R.string.byc_screen_repeat_pin, PIN_LENGTH));
                break;
        }
        activity.confirmButton.setText(activity.step == 3 ? android.R.string.ok : R.string.delete);
        activity.showPin();
    }

    public static void clearPins(SettingLockPinEditActivity activity) {
        activity.editPin.clear();
        activity.showPin();
    }

    /** Step 1 and 2 digits; a complete PIN moves on to the next step. */
    public static void addEditDigit(SettingLockPinEditActivity activity, int digit) {
        if (activity.editPin.size() >= PIN_LENGTH) {
            return;
        }
        activity.editPin.add(digit);
        activity.errorText.setVisibility(View.INVISIBLE);
        activity.showPin();
        if (activity.editPin.size() < PIN_LENGTH) {
            return;
        }
        if (activity.step == 1) {
            String stored = activity.getWalletManager().getPass(activity.getApplicationContext());
            if (!CryptoUtil2.encryptPin(activity, activity.enteredPin()).equals(stored)) {
                activity.showError(R.string.wallet_pin_error_not_matched);
                activity.pinView.post(new PinEditClearRunnable(activity));
                return;
            }
        } else {
            activity.newPin = activity.enteredPin();
        }
        activity.step++;
        activity.editPin.clear();
        activity.pinView.post(new PinEditStepRunnable(activity));
    }

    /** Step 3 digits: the repeated new PIN, stored by confirmPin. */
    public static void addPinDigit(SettingLockPinEditActivity activity, int digit) {
        if (activity.editPin.size() < PIN_LENGTH) {
            activity.editPin.add(digit);
            activity.errorText.setVisibility(View.INVISIBLE);
            activity.showPin();
        }
    }

    public static void deleteEditDigit(SettingLockPinEditActivity activity) {
        if (!activity.editPin.isEmpty()) {
            activity.editPin.remove(activity.editPin.size() - 1);
            activity.showPin();
        }
    }

    /**
     * Stores the new PIN when the repeat matches and turns the app lock on; a different repeat
     * goes back to step 2.
     */
    public static void confirmPin(SettingLockPinEditActivity activity) {
        if (activity.editPin.size() < PIN_LENGTH) {
            return;
        }
        if (!activity.enteredPin().equals(activity.newPin)) {
            activity.showError(R.string.byc_pin_not_match);
            activity.step = 2;
            activity.newPin = null;
            clearPins(activity);
            showStepMessage(activity);
            return;
        }
        WalletProperties settings = activity.getWalletManager();
        boolean changed = settings.isLock(activity.getApplicationContext());
        settings.setPass(activity.getApplicationContext(), CryptoUtil2.encryptPin(activity, activity.newPin));
        settings.setLock(activity.getApplicationContext(), true);
        settings.setEnableAppLockWithFinger(activity.getApplicationContext(), false);
        BaseActivity.lockRequested = false;
        ToastHelper.showToast(activity, changed ? R.string.byc_pin_changed : R.string.byc_pin_registered, Toast.LENGTH_SHORT);
        activity.finish();
    }
}
