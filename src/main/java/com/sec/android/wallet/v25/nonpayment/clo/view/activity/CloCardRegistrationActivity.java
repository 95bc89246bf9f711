/*
 * Shows a card registration web page in a WebView when the network is available, and shows the
 * loading layout otherwise. The page URL is built from the server environment and the first cached
 * SecureKeyStore value, and can be moved onto AppConfig2.serverUrl. CloWebViewClient,
 * CloWebChromeClient and CloRegistrationHandler2 are each given this activity and reach its
 * private state through the public static accessors. refreshState reacts to the network and
 * LoginState and can ask CloManager for a token through the handler.
 */
package com.sec.android.wallet.v25.nonpayment.clo.view.activity;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AppConfig2;
import unnamed.CloManager;
import unnamed.CloRegistrationHandler2;
import unnamed.CloWebChromeClient;
import unnamed.CloWebViewClient;
import unnamed.LogUtil2;
import unnamed.LoginState;
import unnamed.NetworkManager;
import unnamed.SecureKeyStore;
import unnamed.ServerEnvironment;

public class CloCardRegistrationActivity extends BaseActivity {

    private Context context;
    private WebView webView;
    private RelativeLayout webContainer;
    private LinearLayout loadingLayout;
    private boolean registering = false;
    /**
     * Set first in onDestroy so later calls can see the closed state through isActivityDestroyed
     * or showError(destroyed).
     */
    private boolean destroyed = false;
	/**
	 * These three are created during field initialisation, before onCreate, so at their
	 * construction the context field of this activity is still null.
	 */
	private WebViewClient webViewClient = new CloWebViewClient(this);
	private WebChromeClient webChromeClient = new CloWebChromeClient(this);
	private Handler handler = new CloRegistrationHandler2(this);

    public static Context getActivityContext(CloCardRegistrationActivity cloRegirectionActivity) {
        return cloRegirectionActivity.context;
    }

    public static boolean setRegistering(CloCardRegistrationActivity cloRegirectionActivity, boolean b) {
        cloRegirectionActivity.registering = b;
        return b;
    }

    public static boolean isActivityDestroyed(CloCardRegistrationActivity cloRegirectionActivity) {
        return cloRegirectionActivity.destroyed;
    }

	public static void requestRefreshState(CloCardRegistrationActivity cloRegirectionActivity) {
		cloRegirectionActivity.refreshState();
	}     

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = CloCardRegistrationActivity.this;

        setContentView(R.layout.activity_clo_card_registration);

        // createInstance must run before onResume calls getInstance().startSync(); onPause stops
        // syncing again.
        CookieSyncManager.createInstance(this);
        initActionBar();
        initViews();
    }

    @Override
    protected void onResume() {
        CookieSyncManager.getInstance().startSync();
        super.onResume();
    }

    @Override
    protected void onPause() {
        CookieSyncManager.getInstance().stopSync();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        if (webView != null) {
            // webView is assigned only when the page was loaded, so it stays null if onCreate
            // found no network.
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false means no options menu is shown; the Up button is still handled in
        // onOptionsItemSelected.
        return false;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
            case android.R.id.home: {
            	this.onBackPressed();
                result = true;
                break;
            }

            default: {
                result = super.onOptionsItemSelected(item);
                break;
            }
        }

        return result;
    }

    @Override
    protected void onRetryResult(boolean isSuccess, Intent data) {
        super.onRetryResult(isSuccess, data);
    }

    private void initActionBar() {

        if (getActionBar() != null) {
            getActionBar().setDisplayOptions(ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE);
            getActionBar().setTitle(R.string.actionbar_title_about_clo);
        }
    }

    private void initViews() {

        loadingLayout = (LinearLayout) findViewById(R.id.loadingLayout);
        // Without a network no WebView setup happens, and webContainer and webView stay null;
        // refreshState checks webContainer for this reason.
        if (NetworkManager.isNetworkAvailable(context)) {
            loadRegisterPage();
        } else {
            loadingLayout.setVisibility(View.VISIBLE);
        }
    }

    private void loadRegisterPage() {
        // Cookies, cache and history are cleared and form data saving is turned off, so each visit
        // starts without data from an earlier session.
        CookieManager.getInstance().removeAllCookie();

        webContainer = (RelativeLayout) findViewById(R.id.webContainer);
        webView = (WebView) findViewById(R.id.webView);

        webView.clearView();
        webView.clearCache(true);
        webView.clearHistory();

        webContainer.setVisibility(View.VISIBLE);

        webView.setSaveEnabled(false);
        WebSettings setting = webView.getSettings();
        setting.setSaveFormData(false);
        setting.setJavaScriptEnabled(true);
        setting.setJavaScriptCanOpenWindowsAutomatically(true);
        setting.setTextZoom(100);

        // Every branch below overwrites this.
        String url = "";

        // Only the staging environment uses a different partner id, and OPER and every other
        // environment share one URL. The first cached value is used both as the local part of the
        // email and as uid.
        if (AppConfig2.environment == ServerEnvironment.OPER) {
            url = "https://card.coupons.com/register/?pid=YOUR_PARTNER_ID" + "&email="
                    + SecureKeyStore.getInstance(this).getCachedValue1() + "@offers-mail.example&uid="
                    + SecureKeyStore.getInstance(this).getCachedValue1();
        } else if (AppConfig2.environment == ServerEnvironment.STG4) {
            url = "https://card.coupons.com/register/?pid=YOUR_STAGING_PARTNER_ID" + "&email="
                    + SecureKeyStore.getInstance(this).getCachedValue1() + "@offers-mail.example&uid="
                    + SecureKeyStore.getInstance(this).getCachedValue1();
        } else { // default
            url = "https://card.coupons.com/register/?pid=YOUR_PARTNER_ID" + "&email="
                    + SecureKeyStore.getInstance(this).getCachedValue1() + "@offers-mail.example&uid="
                    + SecureKeyStore.getInstance(this).getCachedValue1();
        }
        // The server setting (AppConfig2) points the registration page at its server too.
        if (AppConfig2.serverUrl.length() > 0) {
            // Drops the fixed host prefix and appends the remaining path and query, which starts
            // at /register/, to serverUrl; an empty serverUrl keeps the default host.
            url = AppConfig2.serverUrl + url.substring("https://card.coupons.com".length());
        }
        LogUtil2.verbose("CLO", "mRegisterUrl   :::   " + url);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(url);
        webView.requestFocus();
    }

    // Updates the screen according to the network and login state
    private void refreshState() {
        // No network: hide the page if it was created and show the loading layout.
        if (!NetworkManager.isNetworkAvailable(context)) {
            if (webContainer != null) {
                webContainer.setVisibility(View.GONE);
            }
            loadingLayout.setVisibility(View.VISIBLE);
        } else if (NetworkManager.isNetworkAvailable(context) && LoginState.getState() == -1) {
            dismissProgress();
            CloManager.getInstance().getToken(context, handler);
        } else if (LoginState.getState() == 2) {
            dismissProgress();
        } else {
            showError(destroyed);
        }
    }

    /**
     * A failed registration step: progress goes away and, unless the screen is already destroyed,
     * the network error popup closes it.
     */
    public void showError(boolean isDestroyed) {
        // The loading dialog is hidden in both cases; only the popup depends on the flag.
        hideLoadingDialog();
        if (!isDestroyed) {
            showNetworkErrorPopup(true);
        }
    }

	// Field accessors for the listeners and handlers of this class.
	public static Context fetchContext(CloCardRegistrationActivity a) { return a.context; }
}
