/*
 * Shows a full-screen WebView with JavaScript on. It loads an account check page whose query
 * carries a decrypted service id and the stored access token. onCreate hides the action bar first,
 * then builds the URL and loads it; SaCertificationWebClient and CertificationChromeClient are
 * each given this activity. In this class, the dialog and the thirteen string fields are touched
 * only by the constructor and the static accessors, so their values come from other classes. Back
 * steps through the WebView history before leaving.
 */
package com.sec.android.wallet.v25.nonpayment.membership.view.activity;

import android.os.Bundle;
import android.webkit.WebView;

import com.sec.android.wallet.v25.main.view.activity.BaseActivity;

import unnamed.AppConfig2;
import unnamed.CertificationChromeClient;
import unnamed.CryptoUtil;
import unnamed.CustomDialogFragment;
import unnamed.LogUtil2;
import unnamed.SaCertificationWebClient;
import unnamed.WalletProperties;

public class MembershipSACertificationWebViewActivity extends BaseActivity {
    /**
     * Held only for other classes through getDialog and setDialog; this class never shows it.
     */
    private CustomDialogFragment dialog = null;
    private WebView webView = null;
    private SaCertificationWebClient webViewClient = null;
    /**
     * Each string field starts as "" rather than null, so a getter returns an empty string until
     * the matching setter runs.
     */
    private String extraString1;
    private String extraString2;
    private String extraString3;
    private String extraString4;
    private String extraString5;
    private String extraString6;
    private String extraString7;
    private String extraString8;
    private String extraString9;
    private String extraString10;
    private String extraString11;
    private String extraString12;
    private String extraString13;

    public MembershipSACertificationWebViewActivity() {
        this.extraString1 = "";
        this.extraString2 = "";
        this.extraString3 = "";
        this.extraString4 = "";
        this.extraString5 = "";
        this.extraString6 = "";
        this.extraString7 = "";
        this.extraString8 = "";
        this.extraString9 = "";
        this.extraString10 = "";
        this.extraString11 = "";
        this.extraString12 = "";
        this.extraString13 = "";
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hideActionBar();
        this.setupWebView();
    }

    private void setupWebView() {
        // The layout must be set before findViewById, which would otherwise return null.
        this.setContentView(2130903208);
        this.webView = (WebView)this.findViewById(2131493889);
        this.webViewClient = new SaCertificationWebClient(this);
        this.webView.setWebViewClient(this.webViewClient);
        this.webView.getSettings().setJavaScriptEnabled(true);
        // Text zoom is fixed at 100 so the system font scale does not resize the page.
        this.webView.getSettings().setTextZoom(100);
        this.webView.setWebChromeClient(new CertificationChromeClient(this));
        // The query parameters are appended in a fixed order: serviceID, actionID, countryCode,
        // languageCode, then tokenValue, each but the last followed by &.
        final StringBuffer sb = new StringBuffer();
        LogUtil2.debug("MembershipSACertificationWebViewActivity", "#################### SA PRD");
        sb.append("https://account.samsung.com/mobile/account/check.do?");
        // the service id is stored encrypted and decrypted with this key
        String clientId = CryptoUtil.decrypt(AppConfig2.SA_SERVICE_ID, "YOUR_SERVICE_ID_DECRYPTION_KEY");
        // A decryption that returns null would put the literal "null" into the URL; replacing it
        // yields "serviceID=&" instead.
        if (null == clientId) {
            clientId = "";
        }
        sb.append("serviceID=" + clientId + "&");
        sb.append("actionID=NameCheckOAuth2&");
        sb.append("countryCode=KR&");
        sb.append("languageCode=ko&");
        final WalletProperties wp = WalletProperties.getInstance();
        // The token is the last parameter, so no & follows it; a null token would be appended as
        // the text "null".
        sb.append("tokenValue=" + wp.getAccessToken(this));
        // Loading starts only after both clients are attached, so the first page's events reach
        // them.
        this.webView.loadUrl(sb.toString());
    }

    private void hideActionBar() {
        this.getActionBar().hide();
    }

    @Override
    public void onBackPressed() {
        // Back moves one page back while history exists; only on the first page does the activity
        // handle it normally and close.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        }
        else {
            super.onBackPressed();
        }
    }

    /**
     * The static accessors expose the private fields; each setter stores the value and returns it,
     * so it can be used in the same expression.
     */
    public static WebView getWebView(final MembershipSACertificationWebViewActivity activity) {
        return activity.webView;
    }

    public static String setExtraString1(final MembershipSACertificationWebViewActivity activity, final String extraString1) {
        activity.extraString1 = extraString1;
        return extraString1;
    }

    /**
     * setDialog only stores the reference; it neither shows nor dismisses the dialog.
     */
    public static CustomDialogFragment setDialog(final MembershipSACertificationWebViewActivity activity, final CustomDialogFragment dialog) {
        activity.dialog = dialog;
        return dialog;
    }

    public static String setExtraString2(final MembershipSACertificationWebViewActivity activity, final String extraString2) {
        activity.extraString2 = extraString2;
        return extraString2;
    }

    public static CustomDialogFragment getDialog(final MembershipSACertificationWebViewActivity activity) {
        return activity.dialog;
    }

    public static String getExtraString1(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString1;
    }

    public static String setExtraString3(final MembershipSACertificationWebViewActivity activity, final String extraString3) {
        activity.extraString3 = extraString3;
        return extraString3;
    }

    public static String getExtraString10(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString10;
    }

    public static String setExtraString4(final MembershipSACertificationWebViewActivity activity, final String extraString4) {
        activity.extraString4 = extraString4;
        return extraString4;
    }

    public static String getExtraString2(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString2;
    }

    public static String setExtraString5(final MembershipSACertificationWebViewActivity activity, final String extraString5) {
        activity.extraString5 = extraString5;
        return extraString5;
    }

    public static String getExtraString13(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString13;
    }

    public static String setExtraString6(final MembershipSACertificationWebViewActivity activity, final String extraString6) {
        activity.extraString6 = extraString6;
        return extraString6;
    }

    public static String getExtraString12(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString12;
    }

    public static String setExtraString7(final MembershipSACertificationWebViewActivity activity, final String extraString7) {
        activity.extraString7 = extraString7;
        return extraString7;
    }

    public static String getExtraString8(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString8;
    }

    public static String setExtraString8(final MembershipSACertificationWebViewActivity activity, final String extraString8) {
        activity.extraString8 = extraString8;
        return extraString8;
    }

    public static String getExtraString7(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString7;
    }

    public static String setExtraString9(final MembershipSACertificationWebViewActivity activity, final String extraString9) {
        activity.extraString9 = extraString9;
        return extraString9;
    }

    public static String getExtraString4(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString4;
    }

    public static String setExtraString10(final MembershipSACertificationWebViewActivity activity, final String extraString10) {
        activity.extraString10 = extraString10;
        return extraString10;
    }

    public static String getExtraString3(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString3;
    }

    public static String setExtraString11(final MembershipSACertificationWebViewActivity activity, final String extraString11) {
        activity.extraString11 = extraString11;
        return extraString11;
    }

    public static String getExtraString5(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString5;
    }

    public static String setExtraString12(final MembershipSACertificationWebViewActivity activity, final String extraString12) {
        activity.extraString12 = extraString12;
        return extraString12;
    }

    public static String getExtraString9(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString9;
    }

    public static String setExtraString13(final MembershipSACertificationWebViewActivity activity, final String extraString13) {
        activity.extraString13 = extraString13;
        return extraString13;
    }

    public static String getExtraString11(final MembershipSACertificationWebViewActivity activity) {
        return activity.extraString11;
    }
}
