package com.sec.android.wallet.v25.payment.view.activity;

import com.sec.android.wallet.v25.settings.payment.view.activity.SettingMultiPGPinCodeActivity;

import unnamed.LoginState;

/**
 * RestoreActivity for multi-PG and external-PIN devices: the multi-PG PIN screen, whose status
 * check selects the restore request (/user/{id}/restore) and stores the PG code key the PIN is
 * hashed under.
 */
public class RestoreMultiPGActivity extends SettingMultiPGPinCodeActivity {

    /**
     * Login opens this screen when it answers restore (state 1): the status check starts at once,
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
