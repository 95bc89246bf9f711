package com.sec.android.wallet.v25.widget.view.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.ApiResult;
import unnamed.AppInfo;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NiceAppCardUtils;
import unnamed.PaymentExitListener;
import unnamed.PaymentMethodDao;
import unnamed.PaymentPayHandler;
import unnamed.WalletProperties;

/**
 * Pays with a payment card of the 4x1 widget (extra serialNumber = "appcard" + payment method id).
 * Without a login the login runs first; its completion reaches PaymentPayHandler as message 17,
 * which starts the payment in the card app. The card app's answer (request 10101) ends the screen.
 */
public class WidgetPaymentPayActivity extends BaseActivity {
    private static final String logTag = "WidgetPaymentPayActivity";

    private final Handler payHandler = new PaymentPayHandler(this);
    private String paymentId = "";

    public static void retryPayment(WidgetPaymentPayActivity activity) {
        activity.pay();
    }

    public void hideProgress() {
        hideLoadingDialog();
    }

    public void handleResult(ApiResult result, boolean finishOnOk) {
        showApiError(result, finishOnOk);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String serialNumber = getIntent().getStringExtra("serialNumber");
        if (serialNumber != null && serialNumber.startsWith("appcard")) {
            paymentId = serialNumber.substring("appcard".length());
        }

        if (LoginState.getState() == 2) {
            pay();
        } else {
            showCancelableWaitDialog(false);
            LoginState.getInstance(this).startDefaultLogin();
        }
    }

    @Override
    protected void onRetryResult(boolean success, Intent data) {
        if (success) {
            payHandler.sendEmptyMessage(17);
        }
    }

    private void pay() {
        AppInfo card = PaymentMethodDao.getInstance(this).getPaymentMethod(paymentId);
        if (card == null) {
            LogUtil2.debug(logTag, "no payment method " + paymentId);
            new AlertDialog.Builder(this)
                    .setMessage(R.string.payment_fail_message)
                    .setPositiveButton(android.R.string.ok, new PaymentExitListener(this))
                    .setCancelable(false)
                    .show();
            return;
        }
        NiceAppCardUtils.payOffline(this, WalletProperties.getInstance().getUserMappingKey(this), card.getMirrorUrl());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }
}
