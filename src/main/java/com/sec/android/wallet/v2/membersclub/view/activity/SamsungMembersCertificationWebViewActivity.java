/*
 * Opens an account-check page in a WebView and reads a JSON reply out of an HTML page body.
 * onCreate hides the action bar and then builds the check URL from the server environment, a
 * decrypted service ID and the stored access token, and loads it with custom web and chrome
 * clients attached. The static accessors expose the dialog, the close value and the WebView to
 * code outside the class. parseResponseBody runs parseBody, which also stores the reply's "close"
 * field in closeValue as a side effect.
 */
package com.sec.android.wallet.v2.membersclub.view.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.secutil.Log;
import android.webkit.WebView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CertificationHandler;
import unnamed.CertificationChromeClient2;
import unnamed.CertificationWebViewClient;
import unnamed.CustomDialogFragment;
import unnamed.CryptoUtil;
import unnamed.ServerEnvironment;
import unnamed.WalletConfig;
import unnamed.WalletProperties;
import unnamed.WebViewHelper;

public class SamsungMembersCertificationWebViewActivity extends BaseActivity
{

    private CustomDialogFragment dialog = null;
    private String closeValue = null;
    private WebView webView = null;
    private CertificationWebViewClient webViewClient;
    private WebViewHelper webViewHelper = null;
    private final String logTag = "SamsungMembersCertificationWebViewActivity";
    /**
     * Created as a field initializer, so the handler already exists when the instance is
     * constructed, before onCreate runs.
     */
    public Handler handler = new CertificationHandler(this);
    
    
    /**
     * Check Certification Value
     */
    private final String CHECK_OAUTH2 = "NameCheckOAuth2";
    /**
     * Passed through CryptoUtil.decrypt with WalletConfig.serviceIdKey; the decrypted result, not
     * this string, is what goes into the serviceID query parameter.
     */
    private final String REAL_MEMBERS_SERVICE_ID = "ad64ba188593cbabd09e29129fa75e42";

    /**
     * Each setter stores the value on the given activity and returns that same value.
     */
    public static String setCloseValue(SamsungMembersCertificationWebViewActivity activity, String closeValue)
    {
        activity.closeValue = closeValue;
        return closeValue;
    }

    public static CustomDialogFragment getDialog(SamsungMembersCertificationWebViewActivity activity)
    {
        return activity.dialog;
    }

    public static CustomDialogFragment setDialog(SamsungMembersCertificationWebViewActivity activity, CustomDialogFragment dialog)
    {
        activity.dialog = dialog;
        return dialog;
    }

    public static String getCloseValue(SamsungMembersCertificationWebViewActivity activity)
    {
        return activity.closeValue;
    }

    public static JSONObject parseResponseBody(SamsungMembersCertificationWebViewActivity activity, String strData)
    {
        return activity.parseBody(strData);
    }

    public static WebView getWebView(SamsungMembersCertificationWebViewActivity activity)
    {
        return activity.webView;
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        hideActionBar();
        initWebView();
        
    }

    private void initWebView()
    {
        // The layout must be set before findViewById, or the WebView lookup finds nothing.
        setContentView(com.sec.android.wallet.R.layout.activity_certification_web_view);
        this.webView = (WebView) findViewById(com.sec.android.wallet.R.id.webview);
        
        this.webViewClient = new CertificationWebViewClient(this);
        this.webView.setWebViewClient(this.webViewClient);
        // JavaScript is switched on and text zoom is pinned at 100 percent for the check page.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.getSettings().setTextZoom(100);
        this.webView.setWebChromeClient(new CertificationChromeClient2(this));
        
        StringBuffer sb = new StringBuffer();
        
        // OPER selects the production host; any other server type falls through to the staging
        // host.
        if (WalletConfig.serverType == ServerEnvironment.OPER) {
            Log.d(logTag, "#################### SA PRD");
            sb.append("https://chn.account.samsung.com/mobile/account/check.do?");
        } else {
            Log.d(logTag, "#################### SA STG");
            sb.append("https://stg-account.example/mobile/account/check.do?");
        }
        String certificationKey = CryptoUtil.decrypt(REAL_MEMBERS_SERVICE_ID, WalletConfig.serviceIdKey);

        // A null decrypt result becomes an empty serviceID value, so the URL is still built and
        // loaded.
        if (certificationKey == null)
            certificationKey = "";
        
        // Parameters are joined with "&" and appended as they are, without URL encoding.
        // tokenValue is always appended last, which the log line below depends on.
        sb.append("serviceID=" + certificationKey + "&");
        sb.append("actionID=" + CHECK_OAUTH2 + "&");
        sb.append("countryCode=" + "CN" + "&");
        sb.append("languageCode=" + "zh" + "&");
        sb.append("tokenValue=" + WalletProperties.getInstance().getAccessToken(this));
        
        // The token value is left out of the log
        Log.d(logTag, "################### Certifcation URL : " + sb.substring(0, sb.lastIndexOf("tokenValue=")));
        
        // The page load starts before the WebViewHelper is created for the same WebView.
        this.webView.loadUrl(sb.toString());      
        webViewHelper = WebViewHelper.create(this, this.webView);
    }

    private void hideActionBar()
    {
        getActionBar().hide();
    }
    
    ////////////////////////////////////////////////////////////////////////////
    //// Override Override Override Override Override Override Override Override
    ////////////////////////////////////////////////////////////////////////////
    
    @Override
    public void onBackPressed()
    {   
        // Back first walks the page history and only leaves the screen once there is none.
        if(this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    
    private JSONObject parseBody(String strData)
    {
        // Takes the text between the first "<body>" and the next "</body>", then parses it as
        // JSON. For example, "<html><body>{"close":"Y"}</body></html>" gives startBody 12, the
        // substring {"close":"Y"}, and closeValue "Y".
        int startBody = strData.indexOf("<body>");
        startBody += "<body>".length();
        int endBody = strData.indexOf("</body>", startBody);
        // A missing "<body>" makes indexOf return -1, so startBody becomes 5, which is below 6. A
        // missing close tag gives endBody -1. Either case returns an empty object.
        if (startBody < "<body>".length() || endBody < 0) return new JSONObject();
        
        strData = strData.substring(startBody, endBody);
        
        JSONObject jsonParser = null;
        // On invalid JSON the empty object from the first assignment is returned. If the "close"
        // key is absent, the parsed object is returned and closeValue keeps its old value.
        try {
            jsonParser = new JSONObject();
            jsonParser = new JSONObject(strData.trim());
            
            closeValue = (String) jsonParser.get("close");
            
        } catch (JSONException e) {
            e.printStackTrace();
        }
        
        return jsonParser;
    }
}
