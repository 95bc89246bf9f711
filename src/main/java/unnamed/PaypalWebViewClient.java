/*
 * Steers the activity's embedded web page: an overlay is shown while a page loads and hidden when
 * loading ends, and navigations and resource loads are intercepted. wallet-scheme URLs with the
 * expected host go to the activity's result handler, other non-web schemes open externally, and
 * http and https pages load in place. Load errors and SSL errors both close the loading dialog,
 * and SSL errors also cancel the load.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.addcard.view.activity.AddCardPaymentPaypalActivity;

public class PaypalWebViewClient extends WebViewClient {
    final AddCardPaymentPaypalActivity activity;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        AddCardPaymentPaypalActivity.getOverlayContainer(this.activity).setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        AddCardPaymentPaypalActivity.getOverlayContainer(this.activity).setVisibility(View.GONE);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.contains("about:blank") && !url.contains("vguardend://")) {
            Uri uri = Uri.parse(url);
            // Example: an https link returns false and loads in the WebView; a tel: link goes to
            // openExternalLink; a wallet URL with the matching host goes to handleResult.
            if (!("http".equals(uri.getScheme()) || "https".equals(uri.getScheme()))) {
                if ("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost())) {
                    this.activity.handleResult(uri);
                } else {
                    this.activity.openExternalLink(uri);
                }
            } else {
                // False lets the WebView load plain web pages itself.
                return false;
            }
        }
        // Other navigations are consumed here; the WebView never loads them itself
        return true;
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        // Runs for each loaded resource, not only for top-level pages. about:blank is ignored,
        // wallet results are handled and stop there, and any other URL is passed to
        // openExternalLink before the default handling.
        if (!url.contains("about:blank")) {
            Uri uri = Uri.parse(url);
            if ("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost())) {
                this.activity.handleResult(uri);
                return;
            }
            this.activity.openExternalLink(uri);
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- Received error from web");
        this.activity.hideLoadingDialog();
        // The WebView is hidden and the home lock released only when the activity reports a
        // pending card; otherwise only the loading dialog is closed.
        if (AddCardPaymentPaypalActivity.isCardPending(this.activity)) {
            view.setVisibility(View.GONE);
            this.activity.setHomeLocked(false);
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        LogUtil2.debug("AddCardPaymentPaypalActivity", "-- Received SSL error from web");
        this.activity.hideLoadingDialog();
        // Cancelling stops the load on any certificate error instead of proceeding, and the page
        // gets no chance to continue.
        handler.cancel();
    }

    public PaypalWebViewClient(AddCardPaymentPaypalActivity activity) {
        this.activity = activity;
    }
}
