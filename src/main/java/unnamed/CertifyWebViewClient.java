/*
 * Hooks the certification WebView's page loads into the activity. Page start and finish clear
 * progress and loading dialogs. Each navigation or resource URL is percent-decoded, and links on
 * the app's own "wallet" scheme and host go to handleCertifyResult. Other targets go to
 * openExternalUri, except http and https navigations, which load in place. The activity's back-key
 * flag is cleared before dispatch and read afterwards to decide whether loading stops.
 */
package unnamed;

import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sec.android.wallet.v25.payment.view.activity.PaymentOnlineCertifyActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class CertifyWebViewClient extends WebViewClient {
    final PaymentOnlineCertifyActivity activity;

    public CertifyWebViewClient(PaymentOnlineCertifyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        this.activity.dismissProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.activity.hideLoadingDialog();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String urlParam) {
        String url = urlParam;
        try {
            // Decoding lets an encoded link such as "wallet%3A%2F%2F..." match the scheme check
            // below; if UTF-8 is rejected, the raw string is kept.
            url = URLDecoder.decode(urlParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        // Blank pages skip all dispatch and load normally, and the back-key flag is left
        // unchanged.
        if (url.contains("about:blank")) {
            return false;
        }
        // The flag is cleared first, so a true value at the later check can only come from the
        // handler calls in between.
        PaymentOnlineCertifyActivity.setBackKeyPressed(this.activity, false);
        Uri uri = Uri.parse(url);
        // Only non-web schemes are dispatched; http and https URLs fall through to the default
        // loading.
        if (!"http".equals(uri.getScheme()) && !"https".equals(uri.getScheme())) {
            if ("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost())) {
                this.activity.handleCertifyResult(uri);
            } else {
                this.activity.openExternalUri(uri);
            }
        }
        // Returning true stops the WebView from loading this URL itself.
        if (PaymentOnlineCertifyActivity.isBackKeyPressed(this.activity)) {
            return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String urlParam) {
        String url = urlParam;
        try {
            url = URLDecoder.decode(urlParam, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        if (url.contains("about:blank")) {
            return;
        }
        // Unlike navigation, every non-blank resource is dispatched here, with no http/https
        // exemption.
        PaymentOnlineCertifyActivity.setBackKeyPressed(this.activity, false);
        Uri uri = Uri.parse(url);
        if ("wallet".equals(uri.getScheme()) && "com.sec.android.wallet".equals(uri.getHost())) {
            this.activity.handleCertifyResult(uri);
        } else {
            this.activity.openExternalUri(uri);
        }
        if (!PaymentOnlineCertifyActivity.isBackKeyPressed(this.activity)) {
            super.onLoadResource(view, url);
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Cancelling makes the WebView refuse any page whose certificate fails validation rather
        // than load it.
        handler.cancel();
    }
}
