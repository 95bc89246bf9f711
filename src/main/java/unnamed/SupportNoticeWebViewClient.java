/*
 * Hooks the notice web view: a finished page load hides the activity's loading dialog, and each
 * link navigation is offered to the activity first and otherwise loaded in the same web view.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.support.view.activity.SupportNoticeActivity;

public class SupportNoticeWebViewClient extends WebViewClient {
    final SupportNoticeActivity activity;

    private SupportNoticeWebViewClient(SupportNoticeActivity activity) {
        this.activity = activity;
    }

    /**
     * The cancel listener argument is not used; this only delegates to the private constructor.
     */
    public SupportNoticeWebViewClient(SupportNoticeActivity activity, SupportNoticeCancelListener supportNoticeCancelListener) {
        this(activity);
    }

    public void onPageStarted(WebView webview, String url, Bitmap icon) {
    }

    public void onPageFinished(WebView webview, String url) {
        activity.hideLoadingDialog();
    }

    public boolean shouldOverrideUrlLoading(WebView webview, String url) {
        // Load the URL here unless the activity handled it itself
        if (!SupportNoticeActivity.handleUrl(activity, url)) {
            webview.loadUrl(url);
        }
        // Returning true tells WebView the URL was dealt with here, so it does not start its own
        // load alongside loadUrl.
        return true;
    }
}
