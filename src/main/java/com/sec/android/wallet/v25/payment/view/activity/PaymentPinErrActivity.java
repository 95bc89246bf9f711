/*
 * Shows the PIN failure screen in one of two modes, chosen by the FORGOT_PIN extra. In lockout
 * mode, opened by PaymentPinActivity.goToErrorScreen, creation deletes a group of stored payment
 * methods, and confirm or back finish with RESULT_OK. In forgot mode, opened for result by
 * openForgotPin, confirm deletes the methods and sends DELETE "user/{id}/pin", whose reply goes to
 * deletePinHandler. On creation it may also request a customer support phone number for the
 * carrier's MCC, depending on network and login state. The handlers built with this activity can
 * reach the phone fields through the static accessors.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.WalletApplication;
import com.sec.android.wallet.receive.ReceiveActivity;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.ApiRequest;
import unnamed.AppConfig2;
import unnamed.BroadcastHelper;
import unnamed.CarrierInfo;
import unnamed.HttpMethod;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.PaymentMethodDao;
import unnamed.PinErrHandler;
import unnamed.PinErrResultHandler;
import unnamed.ToastHelper;

/**
 * Extends BaseActivity for getWalletManager, the progress helpers, getCurrentActivity and
 * onRetryResult.
 */
public class PaymentPinErrActivity extends BaseActivity implements View.OnClickListener {

    private Context context;

    /**
     * True only when the FORGOT_PIN extra was true; this decides the texts, the home button and
     * what confirm does.
     */
    private boolean forgotPin = false;
    private boolean externalPin = false;
    /**
     * Written and read only through the static accessors.
     */
    private String pendingPhoneNo = null;
    private String supportPhoneNo = null;
    private String shopId = "";
    private String serviceProviderId = "";

    private TextView supportPhoneView = null;
    private TextView messageView = null;
    private TextView forgotPinHintView = null;
    private TextView attemptsView = null;
    private TextView detailView = null;
    private CustomFontButton confirmButton = null;

    /**
     * supportPhoneHandler receives the support-number reply, and deletePinHandler receives the PIN
     * delete reply.
     */
    private Handler supportPhoneHandler = new PinErrHandler(this);

    private Handler deletePinHandler = new PinErrResultHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // context is set before initViews, which leads on to network calls.
        this.context = this;
        initViews();
        setupConfirmButton();

        // Lockout mode deletes the stored payment methods at once; forgot mode waits for confirm.
        if (!forgotPin) {
            clearNotifications();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Both actions clear the shared flags and finish; a cancel also shows a toast.
        super.onNewIntent(intent);
        setIntent(intent);
        String action = intent.getStringExtra("action");
        if ("paymentCancel".equals(action)
                || "paymentNewPush".equals(action)) {

            if ("paymentCancel".equals(action)) {
                ToastHelper.showToast(context, R.string.cancel_pay, Toast.LENGTH_LONG);
            }

            AppConfig2.activeFlag = false;
            ReceiveActivity.pendingAction = null;
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK passes OK back and finishes. Any other result sets canceled, resets the
        // LoginState handlers, sets state -2 and broadcasts "finish_application".
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                setResult(RESULT_OK);
                finish();
            } else {
                setResult(RESULT_CANCELED);
                LoginState.getInstance(getApplicationContext()).resetHandlers();
                LoginState.setState(-2);
                Intent intent = new Intent("finish_application");
                BroadcastHelper.getInstance(getCurrentActivity().getApplicationContext()).sendBroadcast(intent);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {

        // Home is enabled only in forgot mode, where it reports canceled.
        case android.R.id.home:
            setResult(RESULT_CANCELED);
            finish();
            return true;

        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // In forgot mode, canceled is reported to PaymentPinActivity, which acts only on RESULT_OK
        // for request 100. Lockout mode was not started for result.
        if (forgotPin) {
            setResult(RESULT_CANCELED);
            super.onBackPressed();
        } else {
            setResult(RESULT_OK);
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        case R.id.confirm:
            ReceiveActivity.pendingAction = null;

            // The stored payment methods are deleted again on confirm, in both modes.
            clearNotifications();
            if (forgotPin) {
                deletePin();
            } else {
                setResult(RESULT_OK);
                AppConfig2.activeFlag = false;
                ToastHelper.showToast(PaymentPinErrActivity.this, R.string.ok_guide, Toast.LENGTH_SHORT);
                finish();
            }
            break;
        }
    }

    /*
     *
     *
     * Private method :
     *
     *
     */
    private void initViews() {
        try {
            // A missing FORGOT_PIN extra means lockout mode. An exception ends this method early,
            // leaving the views unbound.
            forgotPin = getIntent().getBooleanExtra("FORGOT_PIN", false);
            externalPin = getIntent().getBooleanExtra("EXTERNAL_PIN", false);
            shopId = getIntent().getStringExtra("shopId");
            serviceProviderId = getIntent().getStringExtra("serviceProviderId");

            setContentView(R.layout.activity_pin_error);

            messageView = (TextView) this.findViewById(R.id.pin_error_info);
            forgotPinHintView = (TextView) this.findViewById(R.id.forgot_pin_guide);
            attemptsView = (TextView) this.findViewById(R.id.pin_reset_count);
            detailView = (TextView) this.findViewById(R.id.pin_reset_guide);
            confirmButton = (CustomFontButton) this.findViewById(R.id.confirm);

            // Takes over the shared pending-action marker from PaymentPinActivity.
            ReceiveActivity.pendingAction = PaymentPinErrActivity.class.getCanonicalName();
            AppConfig2.activeFlag = true;
            setTitle(R.string.pin_number_error_ok);
            if (getActionBar() != null) {
                getActionBar().setDisplayHomeAsUpEnabled(forgotPin);
                getActionBar().setHomeButtonEnabled(forgotPin);
            }

            if (forgotPin) {
                messageView.setText(R.string.pin_expire_message);
                forgotPinHintView.setVisibility(View.VISIBLE);
                attemptsView.setVisibility(View.GONE);
                detailView.setVisibility(View.GONE);
                confirmButton.setText(R.string.to_settings);
            } else {
                String tShopName;
                // A null shopId does not match, so it gets the default shop name.
                if (AppConfig2.specialShopId.equals(shopId)) {
                    tShopName = getString(R.string.special_shop_name);
                } else {
                    tShopName = getString(R.string.default_shop_name);
                }
                messageView.setText(R.string.payment_fail_message);
                forgotPinHintView.setVisibility(View.GONE);
                attemptsView.setVisibility(View.VISIBLE);
                detailView.setVisibility(View.VISIBLE);
                // 5 is the same attempt limit as the PIN screen.
                attemptsView.setText(getString(R.string.pin_reset_count_guide, 5, tShopName));
                detailView.setText(getString(R.string.pin_reset_guide_message, tShopName, tShopName));
                confirmButton.setText(R.string.ok);
            }

            supportPhoneNo = String.format(getString(R.string.to_carrier), "0000-0000");
            supportPhoneView = (TextView) findViewById(R.id.carrier_number);
            supportPhoneView.setText(supportPhoneNo);
            // Starts hidden with fixed text; supportPhoneNo is replaced through setSupportPhoneNo.
            supportPhoneView.setVisibility(View.INVISIBLE);

            loadPinScreen();
        } catch (Exception e) {
        }
    }

    private void setupConfirmButton() {
        try {
            this.findViewById(R.id.confirm).setOnClickListener(this);
        } catch (Exception e) {
        }
    }

    private void requestSupportPhone() {
        dismissProgress();

        // The path holds the carrier MCC from CarrierInfo; the reply goes to supportPhoneHandler.
        ApiRequest apiRequest = new ApiRequest(
                String.format("/support/country/%s/customerSupportPhoneNo", CarrierInfo.mcc),
                HttpMethod.GET);
        apiRequest.setSslEnabled(true);

        NetworkManager.startRequest(supportPhoneHandler, getApplicationContext(), apiRequest);
    }

    private void deletePin() {
        dismissProgress();

        // The user id comes from the wallet manager, not from the intent.
        String userId = getWalletManager().getSwalletId(getApplicationContext());
        ApiRequest apiRequest = new ApiRequest(String.format("user/%s/pin", userId), HttpMethod.DELETE);
        apiRequest.addQueryParam("shopId", shopId);
        apiRequest.addQueryParam("serviceProviderId", serviceProviderId);
        apiRequest.setSslEnabled(true);
        apiRequest.setKeepAlive(true);
        NetworkManager.startRequest(deletePinHandler, getApplicationContext(), apiRequest);
    }

    private void clearNotifications() {
        try {
            PaymentMethodDao pmDao = PaymentMethodDao.getInstance(WalletApplication.getInstance().getApplicationContext());
            // The special shop removes type "03"; every other shop, including a null shopId,
            // removes "01", "02" and "07". Failures are ignored.
            if (AppConfig2.specialShopId.equals(shopId)) {
                pmDao.deletePaymentMethodsByType(new String[]{"03"});
            } else {
                pmDao.deletePaymentMethodsByType(new String[]{"01", "02", "07"});
            }
        } catch (Exception e) {
        }
    }

    private void loadPinScreen() {
        // With no network, the loading dialog is hidden and no request is made.
        if (!NetworkManager.isNetworkAvailable(getApplicationContext())) {
            hideLoadingDialog();
        } else {
            // State -1 requests the support number now. State 2 keeps the progress shown, and
            // onRetryResult requests the number on success.
            if (LoginState.getState() == -1) {
                requestSupportPhone();
            } else if (LoginState.getState() == 2) {
                dismissProgress();
            } else {
                // In any other state, the home button is also disabled.
                hideLoadingDialog();
                getActionBar().setHomeButtonEnabled(false);
            }
        }
    }

    @Override
    protected void onRetryResult(boolean result, Intent resultIntent) {
        super.onRetryResult(result, resultIntent);
        // A successful retry requests the support number; a failed one only hides the loading
        // dialog.
        if (result) {
            requestSupportPhone();
        } else {
            hideLoadingDialog();
        }
    }

    public static String getPendingPhoneNo(PaymentPinErrActivity activity) {
		return activity.pendingPhoneNo;
	}
	
	/**
	 * The static setters return the value they just stored.
	 */
	public static String setPendingPhoneNo(PaymentPinErrActivity activity, String param) {
		activity.pendingPhoneNo = param;
		return activity.pendingPhoneNo;
	}
	
	public static TextView getSupportPhoneView(PaymentPinErrActivity activity) {
		return activity.supportPhoneView;
	}
	
	public static String setSupportPhoneNo(PaymentPinErrActivity activity, String param) {
		activity.supportPhoneNo = param;
		return activity.supportPhoneNo;
	}
	
	public static String getSupportPhoneNo(PaymentPinErrActivity activity) {
		return activity.supportPhoneNo;
	}
}
