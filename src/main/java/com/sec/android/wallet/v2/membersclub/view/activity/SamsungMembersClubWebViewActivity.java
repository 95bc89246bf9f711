/*
 * Displays a web page whose title and URL come from the launching intent's extras. The page runs
 * in a WebView with a JavaScript bridge object named CrmBridge and a MembersClubWebViewClient.
 * When the title equals the order string, scripts may open windows automatically. In that case,
 * leaving by the back key once the page history is empty reports RESULT_OK to the caller. The up
 * button finishes without setting a result.
 */
package com.sec.android.wallet.v2.membersclub.view.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import com.sec.android.wallet.R;
import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.CustomDialogFragment;
import unnamed.CrmBridgeInterface;
import unnamed.MembersClubWebViewClient;
import unnamed.WebViewHelper;

public class SamsungMembersClubWebViewActivity extends BaseActivity
{
    private CustomDialogFragment dialog = null;
    private WebView webView;
    
    private Handler handler = new Handler();
    private WebViewHelper webViewHelper = null;
    
    public static CustomDialogFragment getDialog(SamsungMembersClubWebViewActivity activity) {
        return activity.dialog;
    }
    
    public static CustomDialogFragment setDialog(SamsungMembersClubWebViewActivity activity, CustomDialogFragment dialog) {
        activity.dialog = dialog;
        return activity.dialog;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setupActionBar();
        initWebView();
        
    }
    
    /**
     * Silences lint for the addJavascriptInterface call below.
     */
    @SuppressLint("JavascriptInterface")
    private void initWebView()
    {
        setContentView(R.layout.activity_members_club_web_view);
        
        Intent intent = getIntent();
        // The title is compared with equals below, so callers must supply the
        // "membersClubWebViewTitle" extra.
        String title = intent.getStringExtra("membersClubWebViewTitle");
        String url  = intent.getStringExtra("membersClubWebViewURL");
        
        setTitle(title);
        
        this.webView = (WebView) findViewById(com.sec.android.wallet.R.id.members_club_webview);
        // The bridge is registered before loadUrl, so the first page loaded can already reach the
        // "CrmBridge" object.
        this.webView.addJavascriptInterface(new CrmBridgeInterface(this, null), "CrmBridge");
        this.webView.setWebViewClient(new MembersClubWebViewClient(this,null));
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        // Automatic window opening from scripts is enabled only for the order page.
        if(title.equals(getString(R.string.membersWallet_order)))
            this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        
        this.webView.loadUrl(url); 
        
        webViewHelper = WebViewHelper.create(this, this.webView);
    }
    
    private void setupActionBar()
    {
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setHomeButtonEnabled(true);
        
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //// Override Override Override Override Override Override Override Override
    ////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onBackPressed()
    {   
        if(this.webView.canGoBack()) {
            this.webView.goBack();
        }else {
            // Compares the title set in initWebView. setResult must come before
            // super.onBackPressed, which finishes the activity and delivers the result.
            if(getActionBar().getTitle().equals(getString(R.string.membersWallet_order))) {
                setResult(RESULT_OK);
            } 
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // The base result is ignored. Only home is handled, and it finishes without calling
        // setResult.
        super.onOptionsItemSelected(menuItem);
        
        switch (menuItem.getItemId())
        {
            case android.R.id.home:
                finish();
                return true;
        }
        
        return false;
    }
    
}
