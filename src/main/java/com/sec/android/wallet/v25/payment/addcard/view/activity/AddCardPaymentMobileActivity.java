/*
 * Shows a web page that registers the device's phone number as a payment method. At start it posts
 * a hashed form to the registration URL taken from the launching intent; the form holds the
 * connect token, phone number and carrier. The page reports progress through URIs that reach
 * handleResult. A successful "addmobile" result records the change, sets an OK result and starts a
 * device-app sync. The sync's onSuccess or onFailure callback then finishes the activity. Static
 * methods that take the activity instance expose private fields and actions, and the SMS receiver
 * stays registered from onCreate until onDestroy.
 */
package com.sec.android.wallet.v25.payment.addcard.view.activity;

import org.apache.http.util.EncodingUtils;

import android.app.ActionBar;
import android.app.Activity;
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
import android.widget.RadioButton;
import android.widget.Toast;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.SmsReceiver3;
import unnamed.AddCardWebViewClient2;
import unnamed.AddCardWebChromeClient2;
import unnamed.ActivityDismissClickListener;
import unnamed.MobileCarrierDismissListener;
import unnamed.MobileFinishListener;
import unnamed.ResultCode;
import unnamed.CustomDialogFragment;
import unnamed.PaymentMethodDao;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.AppConfig2;
import unnamed.DebugConfig;
import unnamed.CryptoUtil;
import unnamed.LogUtil2;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;

/**
 * Implements SyncCallback so that the sync started by requestSync reports back through onSuccess
 * or onFailure, and both of these end the activity.
 */
public class AddCardPaymentMobileActivity extends BaseActivity implements SyncCallback {

    private Context context;
    private BroadcastReceiver smsReceiver;
    private WebView webView;
    /**
     * True after the page sends result R501; it is changed only through setHomeLocked.
     */
    private boolean homeLocked;

    /**
     * Stays null until setPhoneNumber stores a value, and while it is null sendPhoneNumber does
     * nothing.
     */
    private String phoneNumber;
    /**
     * The registration URL and SMS keyword come from intent extras and stay null when the intent
     * carries no extras.
     */
    private String cardRegisterUrl;
    private String connectToken;
    private String smsKeyword;
    /**
     * Set only on a successful "addmobile" result, so that onSuccess attaches
     * enableMobilePayment=true to the activity result.
     */
    private boolean mobilePaymentEnabled = false;
    private ViewGroup overlayContainer = null;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /**
     * These are static, so a value set once applies to every later instance in the process;
     * postCardForm uses them only when the override number is longer than 10 characters.
     */
    private static String overridePhoneCo = null;
    private static String overridePhoneNumber = null;

    /**
     * The helpers are created before onCreate runs and receive this activity; registerListeners
     * later attaches them to the WebView and to the SMS broadcast.
     */
    public AddCardPaymentMobileActivity(){
        this.smsReceiver = new SmsReceiver3(this);
        this.webViewClient = new AddCardWebViewClient2(this);
        this.webChromeClient = new AddCardWebChromeClient2(this);
    }

    /**
     * This and the static methods below take the activity explicitly, which gives access to its
     * private fields and methods without an instance call.
     */
    public static String getSmsKeyword(AddCardPaymentMobileActivity activity) {
        return activity.smsKeyword;
    }

    /**
     * Returns the value it stored, in the way an assignment expression would.
     */
    public static String setPhoneNumber(AddCardPaymentMobileActivity activity, String phoneNumber) {
        activity.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static String setOverridePhoneNumber(String phoneNumber) {
        AddCardPaymentMobileActivity.overridePhoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static void dispatchResult(AddCardPaymentMobileActivity activity, Uri uri) {
        activity.handleResult(uri);
    }

    public static void dispatchPhoneNumber(AddCardPaymentMobileActivity activity) {
        activity.sendPhoneNumber();
    }

    public static void dispatchExternalLink(AddCardPaymentMobileActivity activity, Uri uri) {
        activity.openExternalLink(uri);
    }

    public static ViewGroup getOverlayContainer(AddCardPaymentMobileActivity activity) {
        return activity.overlayContainer;
    }

    public static String setOverridePhoneCo(String phoneCo) {
        AddCardPaymentMobileActivity.overridePhoneCo = phoneCo;
        return phoneCo;
    }

    public static void dispatchStartRegistration(AddCardPaymentMobileActivity activity) {
        activity.startRegistration();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Clearing FLAG_LAYOUT_IN_SCREEN makes the window lay out within the system decorations
        // instead of over the whole screen.
        this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

        // initViews must run first, because registerListeners attaches the clients to the WebView
        // that initViews looks up.
        initViews();
        registerListeners();

        // When the debug configuration is not loaded, the form is posted at once; when it is
        // loaded, only the "demo" launch mode skips the manual phone-number dialog.
        if (DebugConfig.loaded) {
            if ("demo".equalsIgnoreCase(DebugConfig.launchMode)) {
                startRegistration();
            } else {
                showPhoneInputDialog();
            }
        } else {
            startRegistration();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in registerListeners.
        unregisterReceiver(this.smsReceiver);
        if (webView != null) {
            // Clears the page history and cache before destroying the view, and nulls the field so
            // the destroyed WebView is not reused.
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
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        switch (item.getItemId()) {
            // The Up button finishes the activity at once, unlike the back key.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }
    
    @Override
    public void onBackPressed() {
        
        // Back never calls super, so it does not close the activity itself. It hides the loading
        // overlay and, when not locked, calls setHomeLocked(false), whose sync later finishes the
        // activity. While locked, back only hides the overlay.
        if (overlayContainer != null && overlayContainer.getVisibility() == View.VISIBLE) {
            overlayContainer.setVisibility(View.GONE);
        }
        if (!this.homeLocked) {
            this.setHomeLocked(false);
        }
    }

    @Override
    public void onSuccess(int id) {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- Success to sync..");
        // completeMobilePayment already set this same result; the later setResult call replaces
        // the earlier one, so the extra is set again here.
        if (mobilePaymentEnabled) {
            Intent intent = new Intent();
            intent.putExtra("enableMobilePayment", true);
            setResult(Activity.RESULT_OK, intent);
        } else {
            setResult(Activity.RESULT_OK);
        }
        hideLoadingDialog();
        finish();
    }
    
    @Override
    public void onFailure(int id, String errorCode) {
        LogUtil2.debug("AddCardPaymentMobileActivity", "-- Fail to sync..");
        finish();
    }

    /**
     * Any exception here is swallowed, so a failed lookup leaves fields such as webView or
     * connectToken null for the later steps.
     */
    private void initViews() {
        try {
            setContentView(R.layout.activity_paypal);
            setTitle(R.string.card_type_mobile_title);

            final ActionBar actionBar = getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            overlayContainer = (ViewGroup) findViewById(R.id.web_progress_container);

            this.context = this;
            // Read once; a null or empty token makes postCardForm show a network error instead of
            // posting the form.
            this.connectToken = getWalletManager().getConnectToken();
            final Bundle extras = this.getIntent().getExtras();
            if (extras != null) {
                this.cardRegisterUrl = extras.getString("cardRegisterURL");
                this.smsKeyword = extras.getString("smsKeyword");
                if (extras.getBoolean("IsRunningPayment", false)) {
                }
            }

            this.webView = (WebView) this.findViewById(R.id.webview);
            // JavaScript must be enabled, because sendPhoneNumber injects data by calling a
            // function in the page through a javascript: URL.
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            // A text zoom of 100 keeps the page's font size fixed whatever the system font scale
            // is.
            this.webView.getSettings().setTextZoom(100);
        } catch (final Exception ignored) {
        }
    }

    private void registerListeners() {
        try {
            this.webView.setWebChromeClient(this.webChromeClient);
            this.webView.setWebViewClient(this.webViewClient);
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
            // 2147483647 is the largest int value, so the filter requests the highest priority it
            // can for the SMS broadcast.
            intentFilter.setPriority(2147483647);
            registerReceiver(this.smsReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    public void startRegistration() {
        submitCardForm();
    }

    /**
     * Handles a URI reported by the page. R211 is checked before the action, so it always shows an
     * error. For "addmobile", R000 completes registration. For "backkey", R500 unlocks, which
     * starts a sync, and R501 locks. Any other result for these actions shows an error, and any
     * other action is ignored. Example: action=backkey&result=R501 sets homeLocked and disables
     * the home button.
     */
    public void handleResult(Uri uri) {
        String action = uri.getQueryParameter("action");
        String result = uri.getQueryParameter("result");

        LogUtil2.debug("AddCardPaymentMobileActivity", String.format("++ result [%s]", result));

        if (ResultCode.R211.getCode().equals(result)) {
            showError(result);
        } else if ("addmobile".equalsIgnoreCase(action)) {
            if (ResultCode.R000.getCode().equals(result)) {
                mobilePaymentEnabled = true;
                completeMobilePayment();
            } else {
                showError(result);
            }
        } else if ("backkey".equalsIgnoreCase(action)) {
            if (ResultCode.R500.getCode().equals(result)) {
                this.setHomeLocked(false);
            } else if (ResultCode.R501.getCode().equals(result)) {
                this.setHomeLocked(true);
            } else {
                showError(result);
            }
        }
    }

    public void openExternalLink(Uri uri) {
        // Only schemes other than http and https are handed to the system as ACTION_VIEW; web
        // links are ignored here, and a failure such as no matching app is swallowed.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (Exception ignored) {
            }
        }
    }

    private void completeMobilePayment() {

        ToastHelper.showToast(this.context, R.string.registered_toast, Toast.LENGTH_LONG);
        PaymentMethodDao.getInstance(this.context).updateAllLastClickDates();
        Intent intent = new Intent();
        intent.putExtra("enableMobilePayment", true);
        setResult(Activity.RESULT_OK, intent);
        // The OK result is set before the sync starts, so it stays in place even if onFailure
        // finishes the activity.
        this.requestSync();
    }

    /**
     * Locking disables the action-bar home button; unlocking starts a sync, and its callback
     * finishes the activity.
     */
    private void setHomeLocked(boolean isLock) {
        this.homeLocked = isLock;
        if (this.homeLocked) {
            final ActionBar actionBar = getActionBar();
            actionBar.setHomeButtonEnabled(false);
        }
        if (!this.homeLocked) {
            requestSync();
        }
    }

    private void submitCardForm() {
        postCardForm();
    }

    /**
     * Sends the number to the page. The connect token, number and carrier are normalized and then
     * hashed, so the hash matches the normalized text. A null hash becomes an empty string. All
     * four values are passed as quoted arguments to the page function insSmsNo.
     */
    public void sendPhoneNumber() {

        if (phoneNumber != null) {

            String data = "ConnectToken=" + this.connectToken + "&SmsNo=" + this.phoneNumber + "&PhoneCo=" + getWalletManager().getTelecomName();
            data = DeviceUtil.normalize(data);
            String tokenData = CryptoUtil.makeHash(data);
            if (tokenData == null) {
                tokenData = "";
            }

            // send to web view
            String jsString = "javascript:insSmsNo('" + this.connectToken + "','" + this.phoneNumber + "','" + getWalletManager().getTelecomName() + "','" + tokenData + "')";
            jsString = DeviceUtil.normalize(jsString);
            this.webView.loadUrl(jsString);
        }
    }

    private void postCardForm() {

        // The carrier is read from the wallet manager and may be replaced below by the static
        // override.
        String phoneNo = getWalletManager().getKoreaPhoneNum();
        String phoneCo = getWalletManager().getTelecomName();

        if (phoneNo == null || phoneNo.isEmpty()) {
            phoneNo = "";
        } else {
            // Removes hyphens, so "010-1234-5678" becomes "01012345678"; a null or empty number is
            // sent as an empty field.
            phoneNo = phoneNo.replaceAll("[-]", "");
        }

        // An override of 11 or more characters replaces both the number and the carrier; an
        // override of 10 characters or fewer is ignored, and so is a null one.
        if (overridePhoneNumber != null && overridePhoneNumber.length() > 10) {
            phoneNo = overridePhoneNumber;
            phoneCo = overridePhoneCo;
        }

        if (this.connectToken == null || this.connectToken.isEmpty()) {

            LogUtil2.error("AddCardPaymentMobileActivity", "-- ConnectToken is NULL!!!");
            showNetworkError("PMT1N1101", Boolean.TRUE);

        } else {

            // The field order is fixed, and the hash is computed over this exact string; Type
            // comes from AppConfig2 and MainYN is always 1.
            String data = "ConnectToken=" + this.connectToken + "&PhoneNo=" + phoneNo + "&PhoneCo=" + phoneCo + "&Type=" + AppConfig2.paymentType + "&MainYN=1";
            String tokenData = CryptoUtil.makeHash(data);
            if (tokenData == null) {
                tokenData = "";
            }
            // HashData is appended after hashing, so the hash covers every field except itself, as
            // in "...&MainYN=1&HashData=<hash>".
            final String postData = data + "&HashData=" + tokenData;
            // Sends the form as a POST of UTF-8 bytes, and the WebView loads the server's response
            // page.
            this.webView.postUrl(this.cardRegisterUrl, EncodingUtils.getBytes(postData, "UTF-8"));
        }
    }

    private void showPhoneInputDialog() {
        // Debug-only dialog. Its positive button is hidden but still gets a click listener, and
        // the dismiss listener receives the text field and the SMS-simulation radio button so it
        // can read them when the dialog closes.
        View customView = LayoutInflater.from(context).inflate(R.layout.dev_phone, null, false);
        CustomDialogFragment phoneDialog = CustomDialogFragment.newInstance(9);
        phoneDialog.setTitle("Input Phone Number");
        phoneDialog.setCustomView(customView);
        phoneDialog.show(getFragmentManager(), null);

        EditText editText = (EditText) customView.findViewById(R.id.phone_text);

        RadioButton radioButton = (RadioButton) customView.findViewById(R.id.sms_simulation);

        CustomFontButton positiveButton = (CustomFontButton) customView.findViewById(R.id.positive);
        positiveButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new ActivityDismissClickListener(this, phoneDialog));

        phoneDialog.setOnDismissListener(new MobileCarrierDismissListener(this, editText, radioButton));
    }

    private void requestSync() {
        // The progress view is dismissed before the sync starts; the sync then reports to
        // onSuccess or onFailure on this activity.
        this.dismissProgress();
        SyncExecutor.getInstance(getApplicationContext()).startDeviceAppSync(this);
    }

    private void showError(String code) {
        // Only a non-null code that starts with "R" gets an error dialog; any other code, null
        // included, finishes the activity silently.
        if (code != null && code.startsWith("R")) {

            String msg = getString(R.string.paypal_card_registration_fail);
            // For code "R211" this gives "(R211:<message>)". It is always logged, but it is added
            // to the shown message only when the debug configuration is loaded.
            String detail = String.format("(%s:%s)", code, ResultCode.findMessageByCode(code));

            if (DebugConfig.loaded) {
                msg += detail;
            }

            LogUtil2.debug("AddCardPaymentMobileActivity", "-- Error " + detail);

            CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
            dialog.setTitleResource(R.string.error);
            dialog.setMessage2(msg);
            dialog.setPositiveButton(R.string.confirm, new MobileFinishListener(this));

            dialog.show(getFragmentManager(), "");

        } else {
            this.finish();
        }
    }
}
