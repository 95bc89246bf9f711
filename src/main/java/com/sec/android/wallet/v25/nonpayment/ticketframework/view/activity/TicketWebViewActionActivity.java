/*
 * Loads the web page named by the launching intent's data URI into a WebView, with JavaScript on
 * and text zoom fixed at 100. Optional extras can set an action-bar title and an icon. The
 * activity finishes at once if no data string is given. Back first steps through the WebView's
 * history and only leaves the activity when there is nothing left to go back to. The home button
 * always finishes the activity. Static getters give code outside the instance read access to the
 * title label and icon.
 */
package com.sec.android.wallet.v25.nonpayment.ticketframework.view.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.webkit.WebView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.ActionBarIconSetter;
import unnamed.ImageUtils;
import unnamed.TicketWebViewClient;

public class TicketWebViewActionActivity extends BaseActivity {
    private static String logTag = TicketWebViewActionActivity.class.getSimpleName();
    public static String EXTRA_TITLE_LABEL = "TICKET_WEBVIEW_ACTION_EXTRA_TITLE_LABEL";
    public static String EXTRA_TITLE_ICON = "TICKET_WEBVIEW_ACTION_EXTRA_TITLE_ICON";
    private WebView webView;
    private Uri dataUri;
    private String titleLabel;
    private String titleIcon;

    public static String getTitleLabel(TicketWebViewActionActivity activity) {
        return activity.titleLabel;
    }

    public static String getTitleIcon(TicketWebViewActionActivity activity) {
        return activity.titleIcon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A null intent and an empty data string both end the activity before any view is built,
        // so the code below can rely on dataUri being set.
        if (intent == null || TextUtils.isEmpty(intent.getDataString())) {
            finish();
            return;
        }
        this.dataUri = intent.getData();
        // Both extras are optional. When one is absent its field stays null, and the emptiness
        // checks further down skip that part of the action-bar setup.
        if (intent.hasExtra(EXTRA_TITLE_LABEL)) {
            this.titleLabel = intent.getStringExtra(EXTRA_TITLE_LABEL);
        }
        if (intent.hasExtra(EXTRA_TITLE_ICON)) {
            this.titleIcon = intent.getStringExtra(EXTRA_TITLE_ICON);
        }
        setContentView(2130903081);
        getActionBar().setDisplayShowHomeEnabled(false);
        getActionBar().setHomeButtonEnabled(true);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        this.webView = (WebView) findViewById(2131493120);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        // The page load starts before the TicketWebViewClient is attached on the next line.
        this.webView.loadUrl(this.dataUri.toString());
        this.webView.setWebViewClient(new TicketWebViewClient(this));
        if (!TextUtils.isEmpty(this.titleLabel)) {
            getActionBar().setTitle(this.titleLabel);
        }
        if (!TextUtils.isEmpty(this.titleIcon)) {
            // The icon string goes to ImageUtils together with a setter bound to this activity.
            // The action bar only gets the icon if that fetch calls the setter back.
            ImageUtils.fetchResourceFile(this.titleIcon, new ActionBarIconSetter(this));
        }
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    public void onBackPressed() {
        // webView stays null when onCreate returned early, so back then falls through to the
        // default behaviour.
        if (this.webView == null || !this.webView.canGoBack()) {
            super.onBackPressed();
        } else {
            this.webView.goBack();
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }
}
