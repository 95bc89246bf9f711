/*
 * Shows a payment provider's card-registration web page for the device's user. On start it sends a
 * GET request that maps the user to the device, keyed by the phone number, and the response goes
 * to syncHandler. showSuccessToast then loads the registration page with the mapping key, device
 * id and encoded prefill data. Result URIs reach handleResult: an added card sets an OK result,
 * locks navigation, hides the page and starts a device-app sync, and the sync callbacks finish the
 * activity. Back and Up are ignored while navigation is locked.
 */
package com.sec.android.wallet.v25.payment.addcard.view.activity;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.Toast;

import com.lordara.core.util.URLDecoder;
import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.common.customview.CustomFontButton;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import unnamed.PaypalMessageHandler;
import unnamed.PaypalWebViewClient;
import unnamed.PaypalChromeClient;
import unnamed.EmailEditorActionListener;
import unnamed.DismissDialogListener3;
import unnamed.EmailDismissListener;
import unnamed.PaypalFinishListener;
import unnamed.ResultCode;
import unnamed.CustomDialogFragment;
import unnamed.PaymentMethodDao;
import unnamed.NetworkManager;
import unnamed.ApiRequest;
import unnamed.SyncCallback;
import unnamed.SyncExecutor;
import unnamed.HttpMethod;
import unnamed.DebugConfig;
import unnamed.LogUtil2;
import unnamed.ToastHelper;
import unnamed.DeviceUtil;

/**
 * Implements SyncCallback so that requestSync's result arrives at onSuccess or onFailure, and both
 * of these finish the activity.
 */
public class AddCardPaymentPaypalActivity extends BaseActivity implements SyncCallback {

    /**
     * Static, so it is shared by every instance; requestUserMapping reads it, so it must be set
     * before that call.
     */
    private static String phoneNumber = null;

    private Context context;
    private WebView webView = null;
    private boolean homeLocked;

    private String title;
    private String registerUrl;
    /**
     * Stays true until onCardAdded runs; isCardPending exposes it.
     */
    private boolean cardPending = true;
    /**
     * Starts as an empty string, so loadPaypalPage can encode it even when setPrefillData is never
     * called.
     */
    private String prefillData = "";
    private ViewGroup overlayContainer = null;
    /**
     * Receives the response of the user-mapping request sent through NetworkManager.
     */
    private Handler syncHandler;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;

    /**
     * The message handler and web clients are built here with a reference to this activity, before
     * onCreate runs.
     */
    public AddCardPaymentPaypalActivity() {
        syncHandler = new PaypalMessageHandler(this);
        webViewClient = new PaypalWebViewClient(this);
        webChromeClient = new PaypalChromeClient(this);
    }

    public static String setPhoneNumber(String phoneNumber) {
        AddCardPaymentPaypalActivity.phoneNumber = phoneNumber;
        return phoneNumber;
    }

    public static void dispatchSuccessToast(AddCardPaymentPaypalActivity activity) {
        activity.showSuccessToast();
    }

    public static void dispatchResult(AddCardPaymentPaypalActivity activity, Uri uri) {
        activity.handleResult(uri);
    }

    public static void dispatchError(AddCardPaymentPaypalActivity activity, String code) {
        activity.showError(code);
    }

    public static void dispatchHomeLocked(AddCardPaymentPaypalActivity activity, boolean isLock) {
        activity.setHomeLocked(isLock);
    }

    public static ViewGroup getOverlayContainer(AddCardPaymentPaypalActivity activity) {
        return activity.overlayContainer;
    }

    public static String setPrefillData(AddCardPaymentPaypalActivity activity, String prefillData) {
        activity.prefillData = prefillData;
        return prefillData;
    }

    public static void dispatchExternalLink(AddCardPaymentPaypalActivity activity, Uri uri) {
        activity.openExternalLink(uri);
    }

    public static boolean isCardPending(AddCardPaymentPaypalActivity activity) {
        return activity.cardPending;
    }

    public static String getTitleText(AddCardPaymentPaypalActivity activity) {
        return activity.title;
    }

    public static void dispatchUserMapping(AddCardPaymentPaypalActivity activity) {
        activity.requestUserMapping();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any setup exception is swallowed, which leaves the activity open in whatever state it
        // had reached.
        try {
            this.context = this;
            this.initViews();

            if (DebugConfig.loaded) {
                if ("demo".equalsIgnoreCase(DebugConfig.launchMode)) {
                    // The number is stored in the static field before requestUserMapping, which
                    // reads it as the phoneNo query parameter.
                    phoneNumber = getWalletManager().getNationalPhoneNum();
                    requestUserMapping();
                } else {
                    showPhoneInputDialog();
                }
            } else {
                phoneNumber = getWalletManager().getNationalPhoneNum();
                requestUserMapping();
            }

        } catch (Exception ignored) {
        }
    }

    @Override
    protected void onDestroy() {

        // Clears history and cache, destroys the view and nulls the field.
        if (this.webView != null) {
            this.webView.clearHistory();
            this.webView.clearCache(true);
            this.webView.clearView();
            this.webView.removeAllViews();
            this.webView.destroy();
            this.webView = null;
        }

        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        super.onOptionsItemSelected(item);

        // Always stays false; only the home item is handled.
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed, so it follows the same lock as the back key.
                this.onBackPressed();
                return true;
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // While locked, back is ignored, so the user cannot leave during a card-added sync.
        if (this.homeLocked) {
            return;
        }
        
        if (overlayContainer != null && overlayContainer.getVisibility() == View.VISIBLE) {
            overlayContainer.setVisibility(View.GONE);
        }
        // Unlocking starts a sync whose callback finishes the activity, so back closes the
        // activity only indirectly.
        this.setHomeLocked(false);
    }

    @Override
    public void onSuccess(int id) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- Success to sync..");
        // A plain OK result without extras, unlike the mobile flow's enableMobilePayment flag.
        setResult(Activity.RESULT_OK);
        hideLoadingDialog();
        finish();
    }

    @Override
    public void onFailure(int id, String errorCode) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- Fail to sync..");
        // Failure also clears the loading dialog before finishing.
        hideLoadingDialog();
        finish();
    }

    private void initViews() {
        try {
            setContentView(R.layout.paypal_activity_paypal);
            overlayContainer = (ViewGroup) findViewById(R.id.web_progress_container);

            final ActionBar actionBar = this.getActionBar();
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            Bundle extras = getIntent().getExtras();
            if (extras != null) {

                // The title extra is kept even when it is null, because getTitleText returns the
                // field as it is.
                this.title = extras.getString("title");
                if (this.title != null) {
                    this.setTitle(this.title);
                }
            }

            this.webView = (WebView) this.findViewById(R.id.paypal_view);
            this.webView.getSettings().setJavaScriptEnabled(true);
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            this.webView.getSettings().setPluginState(WebSettings.PluginState.ON);
            this.webView.getSettings().setTextZoom(100);

            // The clients are attached here, during view setup.
            this.webView.setWebViewClient(webViewClient);
            this.webView.setWebChromeClient(webChromeClient);

        } catch (final Exception ignored) {
        }
    }

    public void requestUserMapping() {

        final String deviceUniqueId = getWalletManager().getUserMappingKey(getApplicationContext());

        // The mapping key appears both in the path and as a query parameter; key "abc" gives path
        // "/usermapid/abc/information" with userMappingKey=abc and phoneNo set to the static
        // number.
        ApiRequest request = new ApiRequest(String.format("/usermapid/%s/information", deviceUniqueId), HttpMethod.GET);
        request.addQueryParam("userMappingKey", deviceUniqueId);
        request.addQueryParam("phoneNo", phoneNumber);

        NetworkManager.startRequest(syncHandler, getApplicationContext(), request);
    }

    public void showSuccessToast() {

        // Shows the toast and then loads the registration page, so the page is opened only through
        // this path.
        ToastHelper.showToast(this.context, R.string.paypal_toast_add_card_succes, Toast.LENGTH_SHORT);
        loadCardRegistration();
    }

    /**
     * R211 is checked first and always shows an error. For "addcard", R000 with a walletkey
     * completes the card and without one reloads the page, and any other result shows an error.
     * For "backkey", R500 unlocks and R501 locks, and any other result shows an error. All other
     * actions are ignored.
     */
    public void handleResult(Uri uri) {

        String action = uri.getQueryParameter("action");
        String result = uri.getQueryParameter("result");
        String walletKey = uri.getQueryParameter("walletkey"); // addcard
        String msg = uri.getQueryParameter("msg");

        if (msg != null) {
            try {
                // If decoding fails, msg keeps its raw value.
                msg = URLDecoder.decodeToString(msg, "utf-8");
            } catch (final UnsupportedEncodingException e) {
            }
        }

        LogUtil2.debug("AddCardPaymentPaypalActivity", String.format("++ result [%s]", result));

        if (ResultCode.R211.getCode().equals(result)) {
            showError(result);
        } else if ("addcard".equalsIgnoreCase(action)) {
            if (ResultCode.R000.getCode().equals(result)) {
                if (walletKey != null) {
                    // The OK result is set before the sync starts, so a later onFailure still
                    // returns OK.
                    setResult(Activity.RESULT_OK);
                    onCardAdded(action, walletKey);
                } else {
                    this.webView.reload();
                }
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

        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (final Exception ignored) {
            }
        }
    }

    private void onCardAdded(String action, String walletKey) {

        // This checks the action again; the only caller passes "addcard".
        if ("addcard".equalsIgnoreCase(action)) {
            try {
                this.cardPending = false;

                ToastHelper.showToast(this.context, R.string.registered_toast, Toast.LENGTH_LONG);
                PaymentMethodDao.getInstance(this.context).updateAllLastClickDates();

                // Hides the page and locks navigation, so the sync runs without user input until
                // its callback finishes the activity.
                this.webView.setVisibility(View.GONE);
                this.setHomeLocked(true);
                this.requestSync();
            } catch (final Exception ignored) {
            }
        }
    }

    public void setHomeLocked(boolean isLock) {
        this.homeLocked = isLock;
        // Public here, unlike in the mobile activity; locking disables the home button, and
        // unlocking starts a sync.
        if (this.homeLocked) {
            final ActionBar actionBar = getActionBar();
            actionBar.setHomeButtonEnabled(false);
        }
        if (!this.homeLocked) {
            requestSync();
        }
    }

    private void loadCardRegistration() {
        try {
            // The URL is read when the page is loaded rather than in initViews; a failure keeps
            // the previous value.
            this.registerUrl = this.getIntent().getStringExtra("cardRegisterURL");
        } catch (Exception ignored) {
        }
        this.loadPaypalPage();
    }

    private void loadPaypalPage() {

        String prefill = "";
        String deviceId = "";
        try {
            // If the device-id or encoding step fails, the value not yet set is sent as an empty
            // string.
            deviceId = DeviceUtil.getTelephonyManager(getApplicationContext()).getDeviceId();
            // URLEncoder turns "a b&c" into "a+b%26c", so the prefill data cannot split into extra
            // parameters.
            prefill = URLEncoder.encode(this.prefillData.toString(), "UTF-8");
        } catch (final NullPointerException npe) {
        } catch (final Exception e) {
        }

        final StringBuilder sb = new StringBuilder();
        // Every parameter is joined with "&", so the registration URL must already contain a query
        // string.
        sb.append(this.registerUrl + "&"); // set server url
        sb.append("account_mapping_key=" + getWalletManager().getUserMappingKey(getApplicationContext()) + "&");
        sb.append("device_id=" + deviceId + "&");
        sb.append("prefill_data=" + prefill + "&");
        // The partner name and the redirect address are fixed.
        sb.append("partner=Samsung&redirect_url=http://webview.paypal.com/response.jsp");

        this.webView.loadUrl(sb.toString());
    }

    private void showPhoneInputDialog() {
        // Debug-only dialog. The editor action listener receives the text field and the dialog,
        // the positive button is hidden but still gets a click listener, and the dismiss listener
        // reads the entered text.
        View customView = LayoutInflater.from(context).inflate(R.layout.dev_phone, null, false);
        CustomDialogFragment phoneDialog = CustomDialogFragment.newInstance(9);
        phoneDialog.setTitle("Input Phone Number");
        phoneDialog.setCustomView(customView);
        phoneDialog.show(getFragmentManager(), null);

        EditText editText = (EditText) customView.findViewById(R.id.phone_text);
        editText.setOnEditorActionListener(new EmailEditorActionListener(this, editText, phoneDialog));

        CustomFontButton positiveButton = (CustomFontButton) customView.findViewById(R.id.positive);
        positiveButton.setVisibility(View.GONE);
        positiveButton.setOnClickListener(new DismissDialogListener3(this, phoneDialog));

        customView.findViewById(2131493307).setVisibility(View.GONE);

        phoneDialog.setOnDismissListener(new EmailDismissListener(this, editText));
    }

    private void requestSync() {
        // The progress view is dismissed first; the sync result arrives at onSuccess or onFailure.
        this.dismissProgress();
        SyncExecutor.getInstance(this.getApplicationContext()).startDeviceAppSync(this);
    }

    /**
     * Unlike the mobile activity, any code gets the dialog, null included. In the debug
     * configuration "R211" adds "[R211:<message>]" to the shown message, and the detail is always
     * logged.
     */
    public void showError(String code) {

        String msg = getString(R.string.paypal_toast_add_card_fail_csc_null);
        String detail = String.format("[%s:%s]", code, ResultCode.findMessageByCode(code));

        if (DebugConfig.loaded) {
            msg += detail;
        }

        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- Error " + detail);

        CustomDialogFragment dialog = CustomDialogFragment.newInstance(1);
        dialog.setTitleResource(R.string.error);
        dialog.setMessage2(msg);
        dialog.setPositiveButton(R.string.confirm, new PaypalFinishListener(this));

        dialog.show(this.getFragmentManager(), "");
    }
}
