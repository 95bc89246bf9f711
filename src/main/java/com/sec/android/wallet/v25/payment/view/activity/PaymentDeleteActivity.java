/*
 * Removes a payment card through a web page. It posts a hashed form to removeURL inside a WebView,
 * passes an SMS one-time code to the page through JavaScript, and acts on callback URIs that the
 * page produces. onCreate checks the network first, then sets up the WebView and an SMS receiver.
 * After that it either posts the request at once or, in demo launch mode with no debug config
 * loaded, first asks for a phone number. The static accessors let the web view clients, the SMS
 * receiver and the dialog listeners read and set private state such as otpNumber, backKeyPressed
 * and the static phoneNumberOverride. closeWithResult(false) starts a device app sync, and the
 * onSuccess or onFailure callback of that sync finishes the activity.
 */
package com.sec.android.wallet.v25.payment.view.activity;

import org.apache.http.util.EncodingUtils;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.lordara.core.util.URLDecoder;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.io.UnsupportedEncodingException;

import unnamed.AppConfig2;
import unnamed.CloseActivityListener;
import unnamed.CryptoUtil;
import unnamed.CustomDialogFragment;
import unnamed.DeviceUtil;
import unnamed.DebugConfig;
import unnamed.DismissDialogListener5;
import unnamed.LogUtil2;
import unnamed.NetworkManager;
import unnamed.PaymentMethodDao;
import unnamed.PaymentWebChromeClient;
import unnamed.PaymentWebViewClient;
import unnamed.ResultCode;
import unnamed.SaveTextOnDismissListener;
import unnamed.SmsOtpReceiver;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.ToastHelper;

public class PaymentDeleteActivity extends BaseActivity implements SyncCallback {

    /**
     * Static, so a value set once stays for later instances in the same process. postDeleteRequest
     * uses it only when it is longer than 10 characters.
     */
    private static String phoneNumberOverride = null;

    private ProgressBar progressBar = null;
    private Context activityContext;
    private WebView webView;
    private WebViewClient webViewClient = new PaymentWebViewClient(this);
    private WebChromeClient webChromeClient = new PaymentWebChromeClient(this);
    private String connectToken;
    private String cardCompany;
    private String removeUrl;
    private String payMethodId;
    private String walletKey;
    private String smsKeyword;
    private String otpNumber;
    private BroadcastReceiver smsReceiver;
    private String title;
    private String pageTitle;
    /**
     * Set to true by a backkey callback from the page, and also settable from outside through
     * setBackKeyPressed.
     */
    private boolean backKeyPressed;

    // Accessors used by the web view clients, the sms receiver and the dialog listeners.
    public static ProgressBar getProgressBar(PaymentDeleteActivity activity) {
        return activity.progressBar;
    }

    public static String setOtpNumber(PaymentDeleteActivity activity, String otpNumber) {
        activity.otpNumber = otpNumber;
        return otpNumber;
    }

    public static String setPhoneNumberOverride(String phoneNumber) {
        PaymentDeleteActivity.phoneNumberOverride = phoneNumber;
        return phoneNumber;
    }

    public static void dispatchCallbackUri(PaymentDeleteActivity activity, Uri uri) {
        activity.handleCallbackUri(uri);
    }

    public static boolean setBackKeyPressed(PaymentDeleteActivity activity, boolean pressed) {
        activity.backKeyPressed = pressed;
        return pressed;
    }

    public static boolean isBackKeyPressed(PaymentDeleteActivity activity) {
        return activity.backKeyPressed;
    }

    public static String getPageTitle(PaymentDeleteActivity activity) {
        return activity.pageTitle;
    }

    public static String getSmsKeyword(PaymentDeleteActivity activity) {
        return activity.smsKeyword;
    }

    public static String getOtpNumber(PaymentDeleteActivity activity) {
        return activity.otpNumber;
    }

    public static void requestSendOtp(PaymentDeleteActivity activity) {
        activity.sendOtpToWebView();
    }

    public static void startDeleteRequest(PaymentDeleteActivity activity) {
        activity.postDeleteRequest();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        LogUtil2.debug("PaymentDeleteActivity", ">> onCreate()");

        activityContext = this;
        boolean isConnected = NetworkManager.isNetworkAvailable(getApplicationContext());
        if (isConnected) {
            setupWebView();
            registerSmsReceiver();
            // In demo launch mode without a loaded debug config, the request waits for the phone
            // input dialog instead of being posted now.
            if (!DebugConfig.loaded && "demo".equalsIgnoreCase(DebugConfig.launchMode)) {
                showPhoneInputDialog();
            } else {
                postDeleteRequest();
            }
        } else {
            // Without a network, the WebView and the receiver are never set up. The only way out
            // is the close button of this non-cancellable dialog.
            final CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setTitleResource(R.string.dlg_quit);
            dialog.setMessageResource(R.string.network_error_connection_status_no_connection);
            dialog.setPositiveButton(R.string.close, new CloseActivityListener(this));
            dialog.show(getFragmentManager(), null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    protected void onDestroy() {
        LogUtil2.debug("PaymentDeleteActivity", ">> onDestroy()");
        // Both fields are null when onCreate stopped at the no-network dialog, which is why each
        // one is checked.
        if (smsReceiver != null) {
            unregisterReceiver(smsReceiver);
        }
        if (webView != null) {
            // Clears history, cache and content before destroy(), then nulls the field so later
            // code finds no destroyed view.
            webView.clearHistory();
            webView.clearCache(true);
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        LogUtil2.debug("PaymentDeleteActivity", ">> onOptionsItemSelected()");
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // The cancel result is set first. Finishing happens later, in the sync callbacks, not in
        // this method.
        setResult(RESULT_CANCELED);
        closeWithResult(false);
    }

    @Override
    public void onSuccess(int callbackId) {
        LogUtil2.debug("PaymentDeleteActivity", "-- Success to sync..");
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onFailure(int callbackId, String message) {
        LogUtil2.debug("PaymentDeleteActivity", "-- Fail to sync..");
        hideLoadingDialog();
        finish();
    }

    /**
     * Register the sms otp receiver.
     */
    private void registerSmsReceiver() {
        smsReceiver = new SmsOtpReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The highest int priority asks for this receiver to get the ordered SMS broadcast before
        // lower-priority receivers.
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(smsReceiver, filter);
    }

    /**
     * Setup the web view.
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        try {
            // The launch extras are read inside this block, so the fields used by
            // postDeleteRequest and sendOtpToWebView are filled only on the connected path.
            setContentView(R.layout.activity_payment_delete);

            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            getActionBar().setStackedBackgroundDrawable(getResources().getDrawable(R.drawable.actionbar_bg));
            progressBar = (ProgressBar) findViewById(R.id.progress_bar);

            webView = (WebView) findViewById(R.id.remove_webview);
            // JavaScript must be on, because sendOtpToWebView calls the page's insSmsNo function
            // through a javascript: URL.
            webView.getSettings().setJavaScriptEnabled(true);
            webView.getSettings().setTextZoom(100);
            webView.setWebChromeClient(webChromeClient);
            webView.setWebViewClient(webViewClient);

            connectToken = getWalletManager().getConnectToken();

            Intent intent = getIntent();
            cardCompany = intent.getStringExtra("CardCo");
            removeUrl = intent.getStringExtra("removeURL");
            walletKey = intent.getStringExtra("WalletKey");
            payMethodId = intent.getStringExtra("payMethodId");
            smsKeyword = intent.getStringExtra("smsKeyword");
            title = intent.getStringExtra("title");
            pageTitle = intent.getStringExtra("pTitle");

            // The action bar title changes only when a title extra was passed. pageTitle is not
            // shown here and is only exposed through getPageTitle.
            if (title != null) {
                setTitle(title);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Handle callback uri from web view.
     */
    private void handleCallbackUri(Uri uri) {
        String key, resultCode, resultMessage;

        // msg is URL-decoded as UTF-8, and an absent msg becomes an empty string. So resultMessage
        // is never null after this block, and a failed decode keeps the raw text.
        key = uri.getQueryParameter("action");
        resultCode = uri.getQueryParameter("result");
        resultMessage = uri.getQueryParameter("msg");

        if (resultMessage != null) {
            try {
                resultMessage = URLDecoder.decodeToString(resultMessage, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        } else {
            resultMessage = "";
        }

        // R211 is checked before the action, so it shows a general error and finishes whatever the
        // action is.
        if (ResultCode.R211.getCode().equals(resultCode)) {
            ToastHelper.showToast(activityContext, R.string.error_general, Toast.LENGTH_LONG);
            finish();
        } else if ("delcard".equalsIgnoreCase(key)) {
            // On R000 the card row is deleted locally by payMethodId and RESULT_OK is returned.
            // Because resultMessage is never null here, any other non-null result shows an error
            // and finishes, while a null result leaves the page open.
            if (ResultCode.R000.getCode().equals(resultCode)) {
                ToastHelper.showToast(activityContext, R.string.delcard_success, Toast.LENGTH_SHORT);
                long deletedCardCount = PaymentMethodDao.getInstance(getApplicationContext()).deletePaymentMethod(payMethodId);
                LogUtil2.debug("PaymentDeleteActivity", String.format("-- Card DB delete result [%s]", deletedCardCount));
                setResult(RESULT_OK);
                finish();
            } else if (resultCode != null && resultMessage != null) {
                ToastHelper.showToast(activityContext, R.string.error_general, Toast.LENGTH_LONG);
                finish();
            }
        } else if ("backkey".equals(key)) {
            // For backkey, R500 goes through closeWithResult(false) and so starts the sync. R501
            // passes true, which closeWithResult does not act on, so the activity stays open. Any
            // other result shows an error and finishes.
            backKeyPressed = true;

            if (ResultCode.R500.getCode().equals(resultCode)) {
                closeWithResult(false);
            } else if (ResultCode.R501.getCode().equals(resultCode)) {
                closeWithResult(true);
            } else {
                ToastHelper.showToast(activityContext, R.string.error_general, Toast.LENGTH_LONG);
                finish();
            }
        }
    }

    /**
     * Post new delete request to server.
     */
    private void postDeleteRequest() {
        ToastHelper.showToast(activityContext, R.string.progress_removing_card, Toast.LENGTH_SHORT);
        try {
            String phoneNumber = getWalletManager().getNationalPhoneNum();
            String stripedPhoneNumber;

            if (phoneNumber != null && !phoneNumber.isEmpty()) {
                // Removes every dash, so "12-345-6789" becomes "123456789". A null or empty number
                // becomes an empty string.
                stripedPhoneNumber = phoneNumber.replaceAll("[-]", "");
            } else {
                stripedPhoneNumber = "";
            }

            String sendPhoneNumber = "";
            // An override of 11 or more characters replaces the wallet's number. A null override,
            // or one of 10 characters or fewer, falls back to the stripped number.
            if (phoneNumberOverride != null && (phoneNumberOverride.length() > 10)) {
                sendPhoneNumber = phoneNumberOverride;
            } else {
                sendPhoneNumber = stripedPhoneNumber;
            }

            // If encrypting WalletKey returns null, an empty string is used, so the form is still
            // built. HashData is computed over rawData exactly as assembled here and appended
            // after it.
            String encryptedWalletKey = CryptoUtil.encrypt(walletKey, AppConfig2.CRYPTO_KEY);
            encryptedWalletKey = (encryptedWalletKey == null) ? "" : encryptedWalletKey;
            String rawData = "ConnectToken=" + connectToken + "&WalletKey=" + encryptedWalletKey +
                    "&CardCo=" + cardCompany + "&PhoneNo=" + sendPhoneNumber + "&Type=" + AppConfig2.REQUEST_TYPE;
            String hashData = CryptoUtil.hash(rawData);
            hashData = (hashData == null) ? "" : hashData;
            LogUtil2.debug("PaymentDeleteActivity", "-- [hashData] " + hashData);
            // The form string is sent as the UTF-8 body of a POST to removeUrl inside the WebView.
            webView.postUrl(removeUrl, EncodingUtils.getBytes(rawData + "&HashData=" + hashData, "UTF-8"));
        } catch (Exception e) {
        }
    }

    /**
     * Send the otp value to the web view using javascript.
     */
    private void sendOtpToWebView() {
        // Does nothing until an OTP has been stored through setOtpNumber.
        if (otpNumber != null) {
            // The hash is taken over ConnectToken, SmsNo and CardCo after escapeString. The same
            // three values and the hash are then passed as arguments to the page's insSmsNo
            // function.
            String otpData = "ConnectToken=" + connectToken + "&SmsNo=" + otpNumber + "&CardCo=" + cardCompany;
            otpData = DeviceUtil.escapeString(otpData);
            String hashValue = CryptoUtil.hash(otpData);
            hashValue = (hashValue == null ? "" : hashValue);
            LogUtil2.verbose("PaymentDeleteActivity", "=====> OTP DATA4 : " + hashValue);
            String jsUrl = "javascript:insSmsNo('" + connectToken + "','" + otpNumber + "','" + cardCompany + "','" + hashValue + "')";
            jsUrl = DeviceUtil.escapeString(jsUrl);
            webView.loadUrl(jsUrl);
        }
    }

    /**
     * Starts the sync when the result is false.
     */
    private void closeWithResult(boolean result) {
        // Only false starts the sync and finish. true returns without doing anything.
        if (!result) {
            requestSyncAndFinish();
        }
    }

    private void showPhoneInputDialog() {
        // Builds the demo-mode phone number dialog. Its ok and cancel buttons are hidden, so the
        // dismiss listener, which is given the EditText, is what handles the entered text.
        View phoneNumberView = LayoutInflater.from(activityContext).inflate(R.layout.phone_number_input_dialog, null, false);
        final CustomDialogFragment dialog = CustomDialogFragment.newInstance(9);
        dialog.setTitle("Input Phone Number");
        dialog.setCustomView(phoneNumberView);
        dialog.show(getFragmentManager(), "inputPhoneNumber");

        EditText phoneNumber = (EditText) phoneNumberView.findViewById(R.id.phoneNumber);
        CustomFontButton okBtn = (CustomFontButton) phoneNumberView.findViewById(R.id.ok);
        okBtn.setVisibility(View.GONE);
        okBtn.setOnClickListener(new DismissDialogListener5(this, dialog));
        phoneNumberView.findViewById(R.id.cancel).setVisibility(View.GONE);

        dialog.setOnDismissListener(new SaveTextOnDismissListener(this, phoneNumber));
    }

    private void requestSyncAndFinish() {
        // Dismisses the progress display, then asks SyncExecutor to start the sync with this
        // activity as the callback. onSuccess or onFailure then finishes the activity.
        dismissProgress();
        SyncExecutor.getInstance(getApplicationContext()).startDeviceAppSync(this);
    }
}
