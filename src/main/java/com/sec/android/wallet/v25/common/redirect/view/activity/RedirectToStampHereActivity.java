package com.sec.android.wallet.v25.common.redirect.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;
import com.sec.android.wallet.v25.register.view.activity.LogInActivity;

import unnamed.CarrierInfo;
import unnamed.LoginState;
import unnamed.StampEngine;
import unnamed.StampHereResultHandler;
import unnamed.ToastHelper;

/**
 * stamp here
 */
public class RedirectToStampHereActivity extends BaseActivity {
    private Handler handler;

    public RedirectToStampHereActivity() {
        // Created in the constructor, so the handler exists before onCreate runs.
        handler = new StampHereResultHandler(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // States -1 and 2 call requestLogin(true), with -1 also requiring function "15" and
        // otherwise showing a toast and finishing. Every other state opens LogInActivity for a
        // result.
        if (LoginState.getState() == -1) {
            if (CarrierInfo.getInstance().isFunctionEnabled(this, "15")) {
                showNetworkErrorPopup(true);
            } else {
                ToastHelper.showToast(getApplicationContext(), R.string.stamp_country_toast, Toast.LENGTH_LONG);
                finish();
            }
        } else if (LoginState.getState() == 2) {
            showNetworkErrorPopup(true);
        } else {
            Intent loginActivityIntent = new Intent(this, LogInActivity.class);
            startActivityForResult(loginActivityIntent, 100150001);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        // After a successful login, function "15" is checked again. If it is enabled a wait dialog
        // shows while StampEngine registers the user for a stamp id; otherwise a toast shows and
        // the activity finishes.
        if (requestCode == 100150001) {
            if (resultCode == RESULT_OK) {
                if (CarrierInfo.getInstance().isFunctionEnabled(getApplicationContext(), "15")) {
                    showCancelableWaitDialog(false);
                    StampEngine.getInstance().requestUserRegistration(handler);
                } else {
                    ToastHelper.showToast(getApplicationContext(), R.string.stamp_country_toast, Toast.LENGTH_LONG);
                    finish();
                }

            } else {
                // A cancelled or failed login finishes the activity.
                finish();
            }
        }
        // Called after handling, for every request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

}
