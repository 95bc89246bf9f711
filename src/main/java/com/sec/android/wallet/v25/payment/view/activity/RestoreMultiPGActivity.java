package com.sec.android.wallet.v25.payment.view.activity;

import android.os.Bundle;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

import unnamed.LoginState;

/**
 * RestoreActivity for multi-PG and external-PIN devices: the multi-PG PIN screen, whose status
 * check selects the restore request (/user/{id}/restore).
 */
public class RestoreMultiPGActivity extends SettingMultiPGPinCodeActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Login answered restore, which is the status the check would give ("02"): the pad asks
        // for the PIN at once, before login completes.
        pinStatus = "02";
        getIntent().putExtra("isAlreadyPinRegCheck", true);
        super.onCreate(savedInstanceState);
    }

    /**
     * Login opens this screen when it answers restore (state 1): the PIN entry starts at once,
     * where the PIN screen would log in again.
     */
    @Override
    public void resetAfterError() {
        if (LoginState.getState() == 1) {
            dismissErrorDialog();
            onRetryResult(true, null);
        } else {
            super.resetAfterError();
        }
    }
}
