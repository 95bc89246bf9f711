/*
 * Runs a card-registration page in a WebView. It POSTs a form to the URL from the intent, carrying
 * the connect token, phone number, card code, device serial and register type, followed by a hash
 * of those fields. The flow starts either with a phone-number dialog, when DebugConfig is loaded
 * and the launch mode isn't demo, or directly with showNoticeAndStart. showNoticeAndStart
 * registers an SMS receiver, reads the extras and posts the form. handleResultUri, reached through
 * a static wrapper, acts on the result code in a URI. A successful addcard hides the page and
 * starts a device sync, and both SyncCallback methods finish the activity. The static wrappers
 * give helper listeners and clients access to private state.
 */
package com.sec.android.wallet.v25.payment.addcard.view.activity;

import org.apache.http.util.EncodingUtils;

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
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.lordara.core.util.URLDecoder;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.io.UnsupportedEncodingException;

import unnamed.SmsReceiver2;
import unnamed.AddCardWebChromeClient;
import unnamed.AddCardWebViewClient;
import unnamed.LogUtil2;
import unnamed.CryptoUtil;
import unnamed.CustomDialogFragment;
import unnamed.DebugConfig;
import unnamed.DeviceUtil;
import unnamed.EditTextSubmitListener;
import unnamed.FinishActivityClickListener;
import unnamed.PaymentConfig;
import unnamed.PaymentMethodDao;
import unnamed.DialogDismissClickListener2;
import unnamed.DialogDismissListener7;
import unnamed.ResultCode;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.ToastHelper;

/**
 * 신용/체크 카드 등록
 */
public class AddCardPaymentCreditActivity extends BaseActivity implements SyncCallback {
    private static final String CLASS_NAME = "AddCardPaymentCreditActivity";
    /**
     * This is static, so it is shared by every instance. It replaces the device phone number only
     * when it is longer than 10 characters.
     */
    private static String phoneNumberOverride = null;

    private Context context;

    private WebView webView = null;
    /**
     * Becomes false once a card has been added. It is readable through isWebViewEnabled and
     * getWebViewEnabled.
     */
    private boolean webViewEnabled = true;
    private ViewGroup progressContainer = null;

    private String title;
    private String cardCode;
    private String cardRegisterUrl;
    private String smsKeyword;
    private String smsNumber;
    private String connectToken;
    /**
     * Written only by setFinishOnBack. True disables the home button, and false starts a sync.
     */
    private boolean finishOnBack;

    private BroadcastReceiver smsReceiver;

    private WebViewClient webViewClient = new AddCardWebViewClient(this);
    private WebChromeClient webChromeClient = new AddCardWebChromeClient(this);

    public static ViewGroup getProgressContainer(AddCardPaymentCreditActivity activity) {
        return activity.progressContainer;
    }

    /**
     * Returns its argument so callers can use the assignment inline.
     */
    public static String setPhoneNumberOverride(String phoneNumber) {
        phoneNumberOverride = phoneNumber;
        return phoneNumber;
    }

    public static void callHandleResultUri(AddCardPaymentCreditActivity activity, Uri uri) {
        activity.handleResultUri(uri);
    }

    public static void callSetFinishOnBack(AddCardPaymentCreditActivity activity, boolean finish) {
        activity.setFinishOnBack(finish);
    }

    public static void callOpenExternalUri(AddCardPaymentCreditActivity activity, Uri uri) {
        activity.openExternalUri(uri);
    }

    public static boolean isWebViewEnabled(AddCardPaymentCreditActivity activity) {
        return activity.webViewEnabled;
    }

    public static String getTitleText(AddCardPaymentCreditActivity activity) {
        return activity.title;
    }

    public static String getSmsKeyword(AddCardPaymentCreditActivity activity) {
        return activity.smsKeyword;
    }

    public static void callSendSmsNumber(AddCardPaymentCreditActivity activity){
        activity.sendSmsNumber();
    }

    public static void callShowNoticeAndStart(AddCardPaymentCreditActivity activity){
        activity.showNoticeAndStart();
    }

    public static String setSmsNumber(AddCardPaymentCreditActivity activity, String smsNumber) {
        return activity.smsNumber = smsNumber;
    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
        try {
            this.context = this;
            initWebView();

            // DebugConfig is loaded and launch mode is not demo (case ignored): the phone number
            // is asked for first. Any other state goes straight to the notice, the receiver and
            // the POST.
            if (DebugConfig.loaded && !"demo".equalsIgnoreCase(DebugConfig.launchMode)) {
                showPhoneNumberDialog();
            } else {
                showNoticeAndStart();
            }
        } catch (Exception e) {
        }
    }

    protected void onDestroy() {
        // The receiver is only registered in showNoticeAndStart. A null here means that path never
        // ran, so there is nothing to unregister.
        if (this.smsReceiver != null) {
            unregisterReceiver(this.smsReceiver);
        }
        if (this.webView != null) {
            // History, cache, content and child views are cleared before destroy. The field is
            // then nulled so no later call reaches the destroyed WebView.
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.clearView();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
    }

    public void onBackPressed() {
        // super is never called. A visible progress overlay is hidden (visibility 0 is
        // View.VISIBLE), and setFinishOnBack(false) then starts a sync. The activity closes only
        // when onSuccess or onFailure runs.
        if (this.progressContainer != null && this.progressContainer.getVisibility() == 0) {
            this.progressContainer.setVisibility(View.GONE);
        }
        setFinishOnBack(false);
    }

    @Override
    public void onSuccess(int requestCode) {
        LogUtil2.debug(CLASS_NAME, "-- Success to sync..");
        // onFailure sets no result. The caller only sees RESULT_OK on failure if handleResultUri
        // had already set it.
        setResult(RESULT_OK);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onFailure(int requestCode, String errorCode) {
        LogUtil2.debug(CLASS_NAME, "-- Fail to sync..");
        hideLoadingDialog();
        finish();
    }

    private void initWebView() {
        try {
            setContentView(2130903095);
            this.progressContainer = (ViewGroup) findViewById(2131493199);
            getActionBar().setDisplayHomeAsUpEnabled(true);
            getActionBar().setHomeButtonEnabled(true);
            Bundle extras = getIntent().getExtras();
            // The title extra is optional. Without it the action bar keeps its default title.
            if (extras != null) {
                this.title = extras.getString("title");
                if (this.title != null) {
                    setTitle(this.title);
                }
            }
            this.webView = (WebView) findViewById(2131493198);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setTextZoom(100);
            this.webView.setWebViewClient(this.webViewClient);
            this.webView.setWebChromeClient(this.webChromeClient);
        } catch (Exception e) {
        }
    }

    private void showNoticeAndStart() {
        ToastHelper.showToast(this.context, 2131296435, Toast.LENGTH_SHORT);
        registerSmsReceiver();
        readIntentExtras();
    }

    /**
     * The code is checked before the action. R211 shows the error dialog for any action. For
     * addcard, R000 with a walletkey registers the card, R000 without one reloads the page, and
     * any other code shows an error. For backkey, R500 starts a sync, R501 disables home, and any
     * other code shows an error. Other actions are ignored.
     */
    private void handleResultUri(Uri uri) {
        String action = uri.getQueryParameter("action");
        String result = uri.getQueryParameter("result");
        String walletKey = uri.getQueryParameter("walletkey");
        String msg = uri.getQueryParameter("msg");
        if (msg != null) {
            try {
                URLDecoder.decodeToString(msg, "utf-8");
            } catch (UnsupportedEncodingException e) {
            }
        }
        LogUtil2.debug(CLASS_NAME, String.format("++ result [%s]", result));
        if (ResultCode.R211.getCode().equals(result)) {
            showErrorDialog(result);
        } else if ("addcard".equalsIgnoreCase(action)) {
            if (ResultCode.R000.getCode().equals(result)) {
                if (walletKey != null) {
                    setResult(RESULT_OK);
                    onCardAdded(action, walletKey);
                } else {
                    this.webView.reload();
                }
            } else {
                showErrorDialog(result);
            }
        } else if ("backkey".equalsIgnoreCase(action)) {
            if (ResultCode.R500.getCode().equals(result)) {
                setFinishOnBack(false);
            } else if (ResultCode.R501.getCode().equals(result)) {
                setFinishOnBack(true);
            } else {
                showErrorDialog(result);
            }
        }
    }

    private void openExternalUri(Uri uri) {
        // Only non-http(s) URIs, such as a tel: URI, are passed to the system with ACTION_VIEW. A
        // missing handler is swallowed. http and https links are not handled here.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            try {
                startActivity(new Intent("android.intent.action.VIEW", uri));
            } catch (Exception e) {
            }
        }
    }

    private void onCardAdded(String action, String walletKey) {
        if ("addcard".equals(action)) {
            try {
                // setFinishOnBack(true) only disables the home button and does not sync. That is
                // why startSync is called explicitly after the page is hidden.
                this.webViewEnabled = false;
                ToastHelper.showToast(this.context, 2131296920, Toast.LENGTH_LONG);
                PaymentMethodDao.getInstance(this.context).updateAllLastClickDates();
                this.webView.setVisibility(View.GONE);
                setFinishOnBack(true);
                startSync();
            } catch (Exception e) {
            }
        }
    }

    private void setFinishOnBack(boolean finish) {
        this.finishOnBack = finish;
        // Nothing here turns the home button back on, so once true has been set it stays disabled.
        if (this.finishOnBack) {
            getActionBar().setHomeButtonEnabled(false);
        }
        if (!this.finishOnBack) {
            startSync();
        }
    }

    private void readIntentExtras() {
        try {
            // If reading throws, the later fields stay null, yet postCardRegistration still runs.
            // With no connect token it stops at the network-error branch.
            this.connectToken = getWalletManager().getConnectToken();
            Intent intent = getIntent();
            this.cardCode = intent.getStringExtra("cardCode");
            this.cardRegisterUrl = intent.getStringExtra("cardRegisterURL");
            this.smsKeyword = intent.getStringExtra("smsKeyword");
            }catch (Exception e){}
        postCardRegistration();
    }

    private void registerSmsReceiver() {
        this.smsReceiver = new SmsReceiver2(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
        // The maximum priority puts this receiver as early as possible in the order for
        // SMS_RECEIVED broadcasts.
        intentFilter.setPriority(Integer.MAX_VALUE);
        registerReceiver(this.smsReceiver, intentFilter);
    }

    private void sendSmsNumber() {
        if (this.smsNumber != null) {
            // The hash covers the query-style string of token, SMS number and card code. The same
            // three values plus the hash are passed to the page's insSmsNo. A null hash becomes an
            // empty string.
            String encRequestData = DeviceUtil.sanitize("ConnectToken=" + this.connectToken + "&SmsNo=" + this.smsNumber + "&CardCo=" + this.cardCode);
            String hashRequestData = CryptoUtil.makeHash(encRequestData);
            if (hashRequestData == null) {
                hashRequestData = "";
            }
            // A javascript: URL makes loadUrl run insSmsNo inside the page that is currently
            // loaded.
            String url = DeviceUtil.sanitize("javascript:insSmsNo('" + this.connectToken + "','" + this.smsNumber + "','" + this.cardCode + "','" + hashRequestData + "')");
            this.webView.loadUrl(url);
        }
    }

    private void postCardRegistration() {
        String phoneNumber = getWalletManager().getKoreaPhoneNum();
        if (phoneNumber == null || phoneNumber.isEmpty()) {
            phoneNumber = "";
        } else {
            // Dashes are removed, so "012-345-6789" becomes "0123456789".
            phoneNumber = phoneNumber.replaceAll("[-]", "");
        }
        // The override must have at least 11 characters. "01234567890" replaces the number, while
        // a 10-character string is ignored.
        if (phoneNumberOverride != null && phoneNumberOverride.length() > 10) {
            phoneNumber = phoneNumberOverride;
        }
        // Without a connect token nothing is posted, and the network error is shown with the code
        // PMT1N1101.
        if (this.connectToken == null || this.connectToken.isEmpty()) {
            LogUtil2.error(CLASS_NAME, "-- ConnectToken is NULL!!!");
            showNetworkError("PMT1N1101", true);
            return;
        }

        // HashData is computed over this exact string, field order included, and then appended as
        // the last parameter.
        String regData = "ConnectToken=" + this.connectToken +
                "&PhoneNo=" + phoneNumber +
                "&CardCo=" + this.cardCode +
                "&PhoneSN=" + getWalletManager().getSerialNum() +
                "&Type=" + PaymentConfig.cardRegisterType;

    String regHash = CryptoUtil.makeHash(regData);
        if (regHash == null) {
        regHash = "";
    }
    regData += "&HashData=" + regHash;
    // The form goes out as a UTF-8 POST body to the URL taken from the cardRegisterURL extra.
    this.webView.postUrl(this.cardRegisterUrl,EncodingUtils.getBytes(regData,"UTF-8"));
}

private void showPhoneNumberDialog() {
    View dialogView = LayoutInflater.from(this.context).inflate(2130903116, null, false);
    // The dialog shows before its views are wired. Editor actions on the field go to
    // EditTextSubmitListener, the close button is hidden but still gets a dismiss listener, and
    // the dismiss listener receives the field.
    CustomDialogFragment dialog = CustomDialogFragment.newInstance(9);
    dialog.setTitle("Input Phone Number");
    dialog.setCustomView(dialogView);
    dialog.show(getFragmentManager(), null);

    EditText editText = (EditText) dialogView.findViewById(2131493306);
    editText.setOnEditorActionListener(new EditTextSubmitListener(this, editText, dialog));

    CustomFontButton closeButton = (CustomFontButton) dialogView.findViewById(2131493309);
    closeButton.setVisibility(View.GONE);
    closeButton.setOnClickListener(new DialogDismissClickListener2(this, dialog));

    dialogView.findViewById(2131493307).setVisibility(View.GONE);

    dialog.setOnDismissListener(new DialogDismissListener7(this, editText));
}

private void startSync() {
    // Any progress indicator is dismissed before the device-app sync starts, and this activity is
    // the callback for the sync.
    dismissProgress();
    SyncExecutor.getInstance(getApplicationContext()).startDeviceAppSync(this);
}

private void showErrorDialog(String result) {
    String resultCode = getString(2131297026);
    // For a result code C the detail reads "(C:message)", where the message comes from
    // ResultCode.findMessageByCode.
    String resultMsg = String.format("(%s:%s)", new Object[]{result, ResultCode.findMessageByCode(result)});
    // The code and message are added to the shown text only when DebugConfig is loaded. They are
    // logged in every case.
    if (DebugConfig.loaded) {
        resultCode = resultCode + resultMsg;
    }

    LogUtil2.debug(CLASS_NAME, "-- Error " + resultMsg);

    CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
    dialog.setTitleResource(2131296317);
    dialog.setMessage2(resultCode);
    // The positive button gets a FinishActivityClickListener bound to this activity.
    dialog.setPositiveButton(2131296368, new FinishActivityClickListener(this));
    dialog.show(getFragmentManager(), "");
}

    // Field accessors for the listeners and handlers of this class.
    public static boolean getWebViewEnabled(AddCardPaymentCreditActivity a) { return a.webViewEnabled; }
}
